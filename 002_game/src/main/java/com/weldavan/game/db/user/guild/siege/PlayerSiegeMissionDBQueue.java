/*
 * Write queue for player siege mission records, bound to the player mission DAO singleton in init.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerSiegeMissionDBQueue extends AbstractDBQueue<PlayerSiegeMission, PlayerSiegeMissionDaoImpl> { 

	private static final PlayerSiegeMissionDBQueue DEFAULT = new PlayerSiegeMissionDBQueue();
	public static PlayerSiegeMissionDBQueue getDefault() {
		return DEFAULT;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void init() {
		daoImpl = PlayerSiegeMissionDaoImpl.getDefault();
	}

}
