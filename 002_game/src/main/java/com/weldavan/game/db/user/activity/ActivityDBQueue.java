/*
 * Provides one shared queue for Activity writes. init binds it to ActivityDaoImpl's default DAO
 * instance.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.db.queue.AbstractDBQueue;

public class ActivityDBQueue extends AbstractDBQueue<Activity, ActivityDaoImpl> {
	/**默认实例**/
	private static final ActivityDBQueue DEFAULT = new ActivityDBQueue();
	
	public static ActivityDBQueue getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		daoImpl = ActivityDaoImpl.getDefault();
	}
}
