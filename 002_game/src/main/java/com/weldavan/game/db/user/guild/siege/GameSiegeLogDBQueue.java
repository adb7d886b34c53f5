package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * Single shared queue for fortress log rows, bound to the singleton log DAO.
 */
public class GameSiegeLogDBQueue extends AbstractDBQueue<GameSiegeLog, GameSiegeLogDaoImpl> {

	private static final GameSiegeLogDBQueue DEFAULT = new GameSiegeLogDBQueue();

	public static GameSiegeLogDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = GameSiegeLogDaoImpl.getDefault();
	}

}
