/*
 * Singleton write queue for drop activities; init binds it to the singleton DAO so queued insert,
 * update and delete calls reach t_u_drop_activity.
 */
package com.weldavan.game.db.user.activity.drop;

import com.weldavan.db.queue.AbstractDBQueue;

public class DropActivityDBQueue extends AbstractDBQueue<DropActivity, DropActivityDaoImpl> {
	private static final DropActivityDBQueue DEFAULT = new DropActivityDBQueue();

	public static DropActivityDBQueue getDefault() {
		return DEFAULT;
	}
	@Override
	protected void init() {
		this.daoImpl = DropActivityDaoImpl.getDefault();
	}

}
