/*
 * Gives WeekMonthArtificial records one shared write queue, whose init binds it to the single
 * WeekMonthArtificialDaoImpl instance that runs its SQL.
 */
package com.weldavan.game.db.user.operatemission.week;

import com.weldavan.db.queue.AbstractDBQueue;

public class WeekMonthArtificialBQueue extends AbstractDBQueue<WeekMonthArtificial, WeekMonthArtificialDaoImpl> {
    
    private static final WeekMonthArtificialBQueue DEFAULT = new WeekMonthArtificialBQueue();
    
    public static WeekMonthArtificialBQueue getDefault(){
        return DEFAULT;
    }
    
    @Override
    protected void init() {
        daoImpl = WeekMonthArtificialDaoImpl.getDefault();
    }
}
