package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * Single shared write queue for fallen relic formations, backed by GameRelicDiesDaoImpl.
 */
public class GameRelicDiesDBQueue extends AbstractDBQueue<GameRelicDies, GameRelicDiesDaoImpl> {

	private static final GameRelicDiesDBQueue DEFAULT = new GameRelicDiesDBQueue();

	public static GameRelicDiesDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = GameRelicDiesDaoImpl.getDefault();
	}

}
