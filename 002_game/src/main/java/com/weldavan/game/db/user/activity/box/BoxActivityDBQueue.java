/*
 * Shared write queue for BoxActivity. init binds it to the shared BoxActivityDaoImpl, and both are
 * reached through getDefault.
 */
package com.weldavan.game.db.user.activity.box;

import com.weldavan.db.queue.AbstractDBQueue;

public class BoxActivityDBQueue extends AbstractDBQueue<BoxActivity, BoxActivityDaoImpl> {

	private static final BoxActivityDBQueue DEFAULT = new BoxActivityDBQueue();

	public static BoxActivityDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = BoxActivityDaoImpl.getDefault();
	}
}
