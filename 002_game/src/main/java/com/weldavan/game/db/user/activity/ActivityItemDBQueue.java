/*
 * Provides one shared queue for ActivityItem writes. init points it at ActivityItemDaoImpl's
 * single default DAO.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.db.queue.AbstractDBQueue;

public class ActivityItemDBQueue extends AbstractDBQueue<ActivityItem, ActivityItemDaoImpl> {
	/**默认实例**/
	private static final ActivityItemDBQueue DEFAULT = new ActivityItemDBQueue();
	
	public static ActivityItemDBQueue getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		daoImpl = ActivityItemDaoImpl.getDefault();
	}
}
