/*
 * Singleton write queue for martial boss activity records. init binds it to the singleton DAO,
 * which carries its inserts, updates and deletes.
 */
package com.weldavan.game.db.user.activity.gala.martial;

import com.weldavan.db.queue.AbstractDBQueue;

public class GalaMartialBossActivityDBQueue extends AbstractDBQueue<GalaMartialBossActivity, GalaMartialBossActivityDaoImpl> {

	private static final GalaMartialBossActivityDBQueue DEFAULT = new GalaMartialBossActivityDBQueue();

	public static GalaMartialBossActivityDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = GalaMartialBossActivityDaoImpl.getDefault();
	}
}
