/*
 * Provides the one shared write queue for PlayerTopFight rows. init points it at the shared
 * PlayerTopFightDaoImpl, which runs the queued statements.
 */
package com.weldavan.game.db.user.topfight;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerTopFightDBQueue extends AbstractDBQueue<PlayerTopFight, PlayerTopFightDaoImpl> {

	private static final PlayerTopFightDBQueue DEFAULT = new PlayerTopFightDBQueue();

	public static PlayerTopFightDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		daoImpl = PlayerTopFightDaoImpl.getDefault();
	}

}
