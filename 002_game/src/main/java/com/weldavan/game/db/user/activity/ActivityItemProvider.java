/*
 * Caches ActivityItem rows by item id, with their id arrays parsed, and forwards writes to the
 * shared item DB queue.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.game.db.manager.AbstractOtherProvider;

import java.util.List;

public class ActivityItemProvider extends AbstractOtherProvider<Integer, ActivityItem> {
	/**默认**/
	private static final ActivityItemProvider DEFAULT = new ActivityItemProvider();
	
	public static ActivityItemProvider getDefault() {
		return DEFAULT;
	}
	
	/**数据**/
	private ActivityItemDBQueue dbQueue = ActivityItemDBQueue.getDefault();
	
	public void init() {
		List<ActivityItem> infos = dbQueue.getDao().queryAll();
		for (ActivityItem info : infos) {
			// Parses the id strings before caching, so the array getters are not null for loaded
			// items.
			info.init();
			dataMap.put(info.getItemId(), info);
		}
	}
	
	@Override
	protected ActivityItem create(Integer itemId) {
		return null;
	}
	
	/**
	 * Queues the write only. dataMap is left as it is.
	 */
	public void insertDB(ActivityItem activityItem) {
		dbQueue.insert(activityItem);
	}
	
	public void updateDB(ActivityItem activityItem) {
		dbQueue.update(activityItem);
	}
	
	public void deleteDB(ActivityItem activityItem) {
		dbQueue.delete(activityItem);
	}
}
