/*
 * Gives PlayerWeekMonthGift records one shared write queue, whose init binds it to the single
 * PlayerWeekMonthGiftDaoImpl instance that runs its SQL.
 */
package com.weldavan.game.db.user.operatemission.week;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerWeekMonthGiftDBQueue extends AbstractDBQueue<PlayerWeekMonthGift, PlayerWeekMonthGiftDaoImpl> {
    
    private static final PlayerWeekMonthGiftDBQueue DEFAULT = new PlayerWeekMonthGiftDBQueue();
    
    public static PlayerWeekMonthGiftDBQueue getDefault(){
        return DEFAULT;
    }
    
    @Override
    protected void init() {
        daoImpl = PlayerWeekMonthGiftDaoImpl.getDefault();
    }
}
