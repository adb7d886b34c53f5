/*
 * Singleton persistence queue for player score rows; init binds it to the score DAO singleton for
 * SQL and row mapping.
 */
package com.weldavan.game.db.user.godbaby;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerGodBabyScoreDBQueue extends AbstractDBQueue<PlayerGodBabyScore, PlayerGodBabyScoreDaoImpl> {
	private final static PlayerGodBabyScoreDBQueue DEFAULT = new PlayerGodBabyScoreDBQueue();

	public static PlayerGodBabyScoreDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerGodBabyScoreDaoImpl.getDefault();
	}
}
