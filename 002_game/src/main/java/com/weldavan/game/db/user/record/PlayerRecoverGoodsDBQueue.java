/*
 * Shares one PlayerRecoverGoods write queue through getDefault; init sets its DAO to
 * PlayerRecoverGoodsDaoImpl's shared instance, wired the same way as PlayerRecordDBQueue.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerRecoverGoodsDBQueue extends AbstractDBQueue<PlayerRecoverGoods, PlayerRecoverGoodsDaoImpl> {

    private static final PlayerRecoverGoodsDBQueue DEFAULT = new PlayerRecoverGoodsDBQueue();

    public static PlayerRecoverGoodsDBQueue getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        this.daoImpl = PlayerRecoverGoodsDaoImpl.getDefault();
    }

}
