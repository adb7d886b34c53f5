/*
 * Singleton write queue for beasts invasion activity records. init binds it to the singleton DAO,
 * which carries its inserts, updates and deletes.
 */
package com.weldavan.game.db.user.activity.gala.beasts;

import com.weldavan.db.queue.AbstractDBQueue;

public class GalaBeastsActivityDBQueue extends AbstractDBQueue<GalaBeastsActivity, GalaBeastsActivityDaoImpl> {

	private static final GalaBeastsActivityDBQueue DEFAULT = new GalaBeastsActivityDBQueue();

	public static GalaBeastsActivityDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = GalaBeastsActivityDaoImpl.getDefault();
	}
}
