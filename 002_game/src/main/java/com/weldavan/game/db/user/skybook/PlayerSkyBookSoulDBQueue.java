/*
 * Singleton queue for PlayerSkyBookSoul writes; its init hook binds it to the shared
 * PlayerSkyBookSoulDaoImpl, which carries the queued operations to the table.
 */
package com.weldavan.game.db.user.skybook;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerSkyBookSoulDBQueue extends AbstractDBQueue<PlayerSkyBookSoul, PlayerSkyBookSoulDaoImpl> {
	
	private static final PlayerSkyBookSoulDBQueue DEFAULT = new PlayerSkyBookSoulDBQueue();

	public static PlayerSkyBookSoulDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerSkyBookSoulDaoImpl.getDefault();
	}

}
