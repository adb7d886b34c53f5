/*
 * Holds the one queue through which unsubscribe record rows are inserted, updated and deleted,
 * backed by the shared record DAO.
 */
package com.weldavan.game.db.user.unsubscribe;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 注销记录队列
 * 
 */
public class UnsubscribeRecordDBQueue extends AbstractDBQueue<UnsubscribeRecord, UnsubscribeRecordDaoImpl> {

    private static final UnsubscribeRecordDBQueue DEFAULT = new UnsubscribeRecordDBQueue();

    public static UnsubscribeRecordDBQueue getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        // Reuses the DAO singleton, so this queue and callers of getDao() work with the same DAO.
        daoImpl = UnsubscribeRecordDaoImpl.getDefault();
    }
}
