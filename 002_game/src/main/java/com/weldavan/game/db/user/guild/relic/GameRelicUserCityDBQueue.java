/*
 * Holds the one queue instance for relic user city writes, and init binds it to the
 * GameRelicUserCityDaoImpl singleton reached through getDao.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.queue.AbstractDBQueue;

public class GameRelicUserCityDBQueue
		extends
		AbstractDBQueue<GameRelicUserCity, GameRelicUserCityDaoImpl> {
private static final GameRelicUserCityDBQueue DEFAULT = new GameRelicUserCityDBQueue();
	
	public static GameRelicUserCityDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = GameRelicUserCityDaoImpl.getDefault();
	}

}
