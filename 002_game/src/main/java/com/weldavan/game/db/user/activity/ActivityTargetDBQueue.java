/*
 * Binds activity targets to their DAO within the generic database queue; getDefault returns the
 * one shared queue, and init points the inherited daoImpl field at the DAO's shared instance.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 活动目标-队列
 */
public class ActivityTargetDBQueue extends AbstractDBQueue<ActivityTarget, ActivityTargetDaoImpl> {
    
    /** 默认队列 */
    private static final ActivityTargetDBQueue DEFAULT = new ActivityTargetDBQueue();
    
    /**
     * 获取默认队列
     * 
     * @return
     */
    public static ActivityTargetDBQueue getDefault() {
        return DEFAULT;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.weldavan.db.queue.AbstractDBQueue#init()
     */
    @Override
    protected void init() {
        this.daoImpl = ActivityTargetDaoImpl.getDefault();
    }
    
}
