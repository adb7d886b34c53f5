/*
 * Singleton queue for PlayerSpirit writes; its init hook points it at the shared
 * PlayerSpiritDaoImpl.
 */
package com.weldavan.game.db.user.spirit;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerSpiritDBQueue extends AbstractDBQueue<PlayerSpirit, PlayerSpiritDaoImpl> {
	
	private static final PlayerSpiritDBQueue DEFAULT = new PlayerSpiritDBQueue();

	public static PlayerSpiritDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerSpiritDaoImpl.getDefault();
	}

}
