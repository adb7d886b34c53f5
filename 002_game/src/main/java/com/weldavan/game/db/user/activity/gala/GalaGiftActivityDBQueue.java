/*
 * Queues database writes for gala gift activity records; init binds the shared instance to the
 * matching DAO.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.queue.AbstractDBQueue;

public class GalaGiftActivityDBQueue extends AbstractDBQueue<GalaGiftActivity, GalaGiftActivityDaoImpl> {

	private static final GalaGiftActivityDBQueue DEFAULT = new GalaGiftActivityDBQueue();

	public static GalaGiftActivityDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = GalaGiftActivityDaoImpl.getDefault();
	}
}
