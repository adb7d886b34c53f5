/*
 * Write queue for player siege log records, bound to the log DAO singleton in init.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerSiegeLogDBQueue extends AbstractDBQueue<PlayerSiegeLog, PlayerSiegeLogDaoImpl> { 

	private static final PlayerSiegeLogDBQueue DEFAULT = new PlayerSiegeLogDBQueue();
	public static PlayerSiegeLogDBQueue getDefault() {
		return DEFAULT;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void init() {
		daoImpl = PlayerSiegeLogDaoImpl.getDefault();
	}

}
