/*
 * Queues database writes for gala login activity records; init binds the shared instance to the
 * matching DAO.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.queue.AbstractDBQueue;

public class GalaLoginActivityDBQueue extends AbstractDBQueue<GalaLoginActivity, GalaLoginActivityDaoImpl> {

	private static final GalaLoginActivityDBQueue DEFAULT = new GalaLoginActivityDBQueue();

	public static GalaLoginActivityDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = GalaLoginActivityDaoImpl.getDefault();
	}
}
