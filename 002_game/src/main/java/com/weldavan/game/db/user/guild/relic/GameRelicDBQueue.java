package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * Single shared write queue for relics, backed by GameRelicDaoImpl.
 */
public class GameRelicDBQueue extends AbstractDBQueue<GameRelic, GameRelicDaoImpl> {

	private static final GameRelicDBQueue DEFAULT = new GameRelicDBQueue();

	public static GameRelicDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = GameRelicDaoImpl.getDefault();
	}

}
