/*
 * Singleton write queue for PlayerHqmrScoreActivity records; its init hook binds it to the shared
 * PlayerHqmrScoreActivityDaoImpl instance that holds the table's SQL and row mapper.
 */
package com.weldavan.game.db.user.activity.hqmr.score;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerHqmrScoreActivityDBQueue extends AbstractDBQueue<PlayerHqmrScoreActivity, PlayerHqmrScoreActivityDaoImpl>{
    private static final PlayerHqmrScoreActivityDBQueue DEFAULT = new PlayerHqmrScoreActivityDBQueue();
    
    public static PlayerHqmrScoreActivityDBQueue getDefault() {
        return DEFAULT;
    }
    
    @Override
    protected void init() {
        daoImpl = PlayerHqmrScoreActivityDaoImpl.getDefault();
    }
}
