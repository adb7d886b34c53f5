/*
 * Singleton write queue for per-player beasts records. init binds it to the singleton DAO, which
 * carries its inserts, updates and deletes.
 */
package com.weldavan.game.db.user.activity.gala.beasts;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerGalaBeastsDBQueue extends AbstractDBQueue<PlayerGalaBeasts, PlayerGalaBeastsDaoImpl> {

	/** 默认实例 */
	private final static PlayerGalaBeastsDBQueue DEFAULT = new PlayerGalaBeastsDBQueue();

	public static PlayerGalaBeastsDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerGalaBeastsDaoImpl.getDefault();
	}
}
