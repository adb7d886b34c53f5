/*
 * Binds player activity records to their DAO within the generic database queue; getDefault returns
 * the one shared queue, and init points the inherited daoImpl field at the DAO's shared instance.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 玩家活动队列
 */
public class PlayerActivityDBQueue extends AbstractDBQueue<PlayerActivity, PlayerActivityDaoImpl> {
    
    /** 默认 */
    private static final PlayerActivityDBQueue DEFAULT = new PlayerActivityDBQueue();
    
    /**
     * 获取默认对象
     * 
     * @return
     */
    public static PlayerActivityDBQueue getDefault() {
        return DEFAULT;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.weldavan.db.queue.AbstractDBQueue#init()
     */
    @Override
    protected void init() {
        this.daoImpl = PlayerActivityDaoImpl.getDefault();
    }
    
}
