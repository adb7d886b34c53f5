/*
 * Holds activity targets in the inherited dataMap keyed by target id, filled by init from a full
 * table read through the target queue's DAO. create returns null rather than loading a single
 * target by key. The insert, update and delete methods only queue writes and leave dataMap as it
 * is, so a caller changing targets keeps the map in step itself.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.game.db.manager.AbstractOtherProvider;

import java.util.List;

/**
 * 活动提供对象
 */
public class ActivityTargetProvider extends AbstractOtherProvider<Integer, ActivityTarget> {

    /** 默认提供对象 */
    private static final ActivityTargetProvider DEFAULT = new ActivityTargetProvider();

    /**
     * 获取默认提供对象
     * 
     * @return
     */
    public static ActivityTargetProvider getDefault() {
        return DEFAULT;
    }

    /** 队列 */
    private ActivityTargetDBQueue dbQueue = ActivityTargetDBQueue.getDefault();

    /**
     * 初始化
     */
    public void init() {
        List<ActivityTarget> infos = this.dbQueue.getDao().queryAll();
        for (ActivityTarget info : infos) {
            // A repeated target id keeps the last row read; calling init again overwrites matching
            // entries but keeps entries whose rows are gone.
            dataMap.put(info.getTargetId(), info);
        }
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.weldavan.game.db.manager.AbstractOtherProvider#create(java.lang.Object
     * )
     */
    @Override
    protected ActivityTarget create(Integer key) {
        return null;
    }

    public void insertDB(ActivityTarget activityTarget) {
        dbQueue.insert(activityTarget);
    }

    public void updateDB(ActivityTarget activityTarget) {
        dbQueue.update(activityTarget);
    }

    public void deleteDB(ActivityTarget activityTarget) {
        dbQueue.delete(activityTarget);
    }
    
}
