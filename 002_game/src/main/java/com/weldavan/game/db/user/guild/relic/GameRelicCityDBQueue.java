package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * Single shared write queue for relic cities, backed by GameRelicCityDaoImpl.
 */
public class GameRelicCityDBQueue extends AbstractDBQueue<GameRelicCity, GameRelicCityDaoImpl> {

	private static final GameRelicCityDBQueue DEFAULT = new GameRelicCityDBQueue();

	public static GameRelicCityDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = GameRelicCityDaoImpl.getDefault();
	}

}
