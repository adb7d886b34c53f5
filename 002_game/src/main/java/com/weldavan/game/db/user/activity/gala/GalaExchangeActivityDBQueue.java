/*
 * Queues database writes for gala exchange activity records; init binds the shared instance to the
 * matching DAO.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.queue.AbstractDBQueue;

public class GalaExchangeActivityDBQueue extends AbstractDBQueue<GalaExchangeActivity, GalaExchangeActivityDaoImpl> {

	private static final GalaExchangeActivityDBQueue DEFAULT = new GalaExchangeActivityDBQueue();

	public static GalaExchangeActivityDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// Writes use this DAO singleton.
		this.daoImpl = GalaExchangeActivityDaoImpl.getDefault();
	}
}
