/*
 * Singleton write queue for PlayerTianJiRoulette rows; init binds it to the singleton DAO, so
 * queued inserts, updates and deletes reach PlayerTianJiRouletteDaoImpl.
 */
package com.weldavan.game.db.user.activity.tianji;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerTianJiRouletteDBQueue extends AbstractDBQueue<PlayerTianJiRoulette, PlayerTianJiRouletteDaoImpl> {

	private static final PlayerTianJiRouletteDBQueue DEFAULT = new PlayerTianJiRouletteDBQueue();

	public static PlayerTianJiRouletteDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerTianJiRouletteDaoImpl.getDefault();
	}

}
