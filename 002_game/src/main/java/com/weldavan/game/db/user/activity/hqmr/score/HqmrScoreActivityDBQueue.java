/*
 * Singleton write queue for HqmrScoreActivity records; its init hook points it at the shared
 * HqmrScoreActivityDaoImpl instance that holds the table's SQL and row mapper.
 */
package com.weldavan.game.db.user.activity.hqmr.score;

import com.weldavan.db.queue.AbstractDBQueue;

public class HqmrScoreActivityDBQueue extends AbstractDBQueue<HqmrScoreActivity, HqmrScoreActivityDaoImpl>{
    private static final HqmrScoreActivityDBQueue DEFAULT = new HqmrScoreActivityDBQueue();

    public static HqmrScoreActivityDBQueue getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        daoImpl = HqmrScoreActivityDaoImpl.getDefault();
    }
}
