/*
 * Singleton write queue for formation cooldown rows. Its init binds it to the cooldown DAO
 * singleton, which runs each queued insert, update and delete.
 */
package com.weldavan.game.db.user.guild.boss;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerFormationCdDBQueue extends AbstractDBQueue<PlayerFormationCd, PlayerFormationCdDaoImpl> {

	private final static PlayerFormationCdDBQueue DEFAULT = new PlayerFormationCdDBQueue();

	public static PlayerFormationCdDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerFormationCdDaoImpl.getDefault();
	}

}
