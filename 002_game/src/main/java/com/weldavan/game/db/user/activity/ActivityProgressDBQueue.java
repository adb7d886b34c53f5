/*
 * Provides one shared queue for ActivityProgress writes, whose rows are keyed by player and
 * activity. init binds it to ActivityProgressDaoImpl's default DAO.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.db.queue.AbstractDBQueue;

public class ActivityProgressDBQueue extends AbstractDBQueue<ActivityProgress, ActivityProgressDaoImpl> {
	/**默认实例**/
	private static final ActivityProgressDBQueue DEFAULT = new ActivityProgressDBQueue();
	
	public static ActivityProgressDBQueue getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		daoImpl = ActivityProgressDaoImpl.getDefault();
	}
}
