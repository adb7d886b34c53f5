/*
 * Holds the one queue through which the unsubscribe provider inserts, updates and deletes
 * unsubscribe rows, backed by the shared unsubscribe DAO.
 */
package com.weldavan.game.db.user.unsubscribe;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 队列
 * 
 */
public class PlayerUnsubscribeDBQueue extends AbstractDBQueue<PlayerUnsubscribe, PlayerUnsubscribeDaoImpl> {

    private static final PlayerUnsubscribeDBQueue DEFAULT = new PlayerUnsubscribeDBQueue();

    public static PlayerUnsubscribeDBQueue getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        // Reuses the DAO singleton, so this queue and callers of getDao() work with the same DAO.
        daoImpl = PlayerUnsubscribeDaoImpl.getDefault();
    }
}
