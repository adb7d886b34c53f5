/*
 * Keeps ActivityAward rows in memory keyed by award id and forwards inserts, updates and deletes
 * to the shared award DB queue.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.game.db.manager.AbstractOtherProvider;

import java.util.List;

public class ActivityAwardProvider extends AbstractOtherProvider<Integer, ActivityAward> {
	/**默认**/
	private static final ActivityAwardProvider DEFAULT = new ActivityAwardProvider();
	
	public static ActivityAwardProvider getDefault() {
		return DEFAULT;
	}
	
	/**数据**/
	private ActivityAwardDBQueue dbQueue = ActivityAwardDBQueue.getDefault();
	
	/**
	 * Loads every row through queryAll in one pass. Within this class, dataMap is filled only
	 * here, so this must run before lookups.
	 */
	public void init() {
		List<ActivityAward> infos = dbQueue.getDao().queryAll();
		for (ActivityAward info : infos) {
			dataMap.put(info.getAwardId(), info);
		}
	}
	
	@Override
	protected ActivityAward create(Integer awardId) {
		return null;
	}
	
	/**
	 * Queues the write only. dataMap is left unchanged, so callers keep the map in step
	 * themselves.
	 */
	public void insertDB(ActivityAward activityAward) {
		dbQueue.insert(activityAward);
	}
	
	public void updateDB(ActivityAward activityAward) {
		dbQueue.update(activityAward);
	}
	
	public void deleteDB(ActivityAward activityAward) {
		dbQueue.delete(activityAward);
	}
}
