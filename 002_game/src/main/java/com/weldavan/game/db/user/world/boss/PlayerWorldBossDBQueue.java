/*
 * Holds the one queue through which world boss rows are inserted, updated, deleted and flushed,
 * backed by the shared world boss DAO.
 */
package com.weldavan.game.db.user.world.boss;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 队列
 * 
 */
public class PlayerWorldBossDBQueue extends AbstractDBQueue<PlayerWorldBoss, PlayerWorldBossDaoImpl> {

    private static final PlayerWorldBossDBQueue DEFAULT = new PlayerWorldBossDBQueue();

    /**
     * @return the default
     */
    public static PlayerWorldBossDBQueue getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        // Reuses the DAO singleton, so this queue and the bulk resets called through getDao() work
        // with the same DAO.
        daoImpl = PlayerWorldBossDaoImpl.getDefault();
    }
}
