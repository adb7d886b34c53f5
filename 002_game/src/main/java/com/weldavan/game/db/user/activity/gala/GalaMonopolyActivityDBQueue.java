/*
 * Singleton write queue for board-game activity records. init binds it to the singleton DAO, which
 * carries its inserts, updates and deletes.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.queue.AbstractDBQueue;

public class GalaMonopolyActivityDBQueue extends AbstractDBQueue<GalaMonopolyActivity, GalaMonopolyActivityDaoImpl> {

	private static final GalaMonopolyActivityDBQueue DEFAULT = new GalaMonopolyActivityDBQueue();

	public static GalaMonopolyActivityDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = GalaMonopolyActivityDaoImpl.getDefault();
	}
}
