package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * Single shared write queue for relic users, backed by GameRelicUserDaoImpl.
 */
public class GameRelicUserDBQueue extends AbstractDBQueue<GameRelicUser, GameRelicUserDaoImpl> {

	private static final GameRelicUserDBQueue DEFAULT = new GameRelicUserDBQueue();

	public static GameRelicUserDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = GameRelicUserDaoImpl.getDefault();
	}

}
