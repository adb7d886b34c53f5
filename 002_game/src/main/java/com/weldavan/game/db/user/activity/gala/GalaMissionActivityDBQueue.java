/*
 * Queues database writes for gala mission activity records; init binds the shared instance to the
 * matching DAO.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.queue.AbstractDBQueue;

public class GalaMissionActivityDBQueue extends AbstractDBQueue<GalaMissionActivity, GalaMissionActivityDaoImpl> {

	private static final GalaMissionActivityDBQueue DEFAULT = new GalaMissionActivityDBQueue();

	public static GalaMissionActivityDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// Writes use this DAO singleton.
		this.daoImpl = GalaMissionActivityDaoImpl.getDefault();
	}
}
