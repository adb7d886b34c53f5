/*
 * Singleton write queue for siege user rows, bound to the GameSiegeUserDaoImpl singleton.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.queue.AbstractDBQueue;

public class GameSiegeUserDBQueue extends AbstractDBQueue<GameSiegeUser, GameSiegeUserDaoImpl> {

	private static final GameSiegeUserDBQueue DEFAULT = new GameSiegeUserDBQueue();

	public static GameSiegeUserDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.daoImpl = GameSiegeUserDaoImpl.getDefault();
	}

}
