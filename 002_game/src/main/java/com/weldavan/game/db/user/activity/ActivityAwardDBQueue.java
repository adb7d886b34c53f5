/*
 * Provides one shared queue for ActivityAward writes. Its init hook binds the queue to
 * ActivityAwardDaoImpl's shared default DAO.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.db.queue.AbstractDBQueue;

public class ActivityAwardDBQueue extends AbstractDBQueue<ActivityAward, ActivityAwardDaoImpl> {
	/**默认实例**/
	private static final ActivityAwardDBQueue DEFAULT = new ActivityAwardDBQueue();
	
	public static ActivityAwardDBQueue getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		daoImpl = ActivityAwardDaoImpl.getDefault();
	}
}
