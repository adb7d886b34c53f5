/*
 * Shares one PlayerRecord write queue through getDefault; init sets its DAO to
 * PlayerRecordDaoImpl's shared instance, which the provider reaches via getDao.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerRecordDBQueue extends AbstractDBQueue<PlayerRecord, PlayerRecordDaoImpl> {

    private static final PlayerRecordDBQueue DEFAULT = new PlayerRecordDBQueue();

    public static PlayerRecordDBQueue getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        this.daoImpl = PlayerRecordDaoImpl.getDefault();
    }

}
