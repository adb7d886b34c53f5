/*
 * Singleton write queue for siege score rows, bound to the GameSiegeScoreDaoImpl singleton.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.queue.AbstractDBQueue;

public class GameSiegeScoreDBQueue extends AbstractDBQueue<GameSiegeScore, GameSiegeScoreDaoImpl> {

	private static final GameSiegeScoreDBQueue DEFAULT = new GameSiegeScoreDBQueue();

	public static GameSiegeScoreDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.daoImpl = GameSiegeScoreDaoImpl.getDefault();
	}

}
