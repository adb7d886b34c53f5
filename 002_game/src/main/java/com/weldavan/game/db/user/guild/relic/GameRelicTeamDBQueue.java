/*
 * Holds the one queue instance for relic team writes, and init binds it to the
 * GameRelicTeamDaoImpl singleton that the provider reaches through getDao.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.queue.AbstractDBQueue;

public class GameRelicTeamDBQueue
		extends
		AbstractDBQueue<GameRelicTeam, GameRelicTeamDaoImpl> {
	
	private static final GameRelicTeamDBQueue DEFAULT = new GameRelicTeamDBQueue();

	public static GameRelicTeamDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = GameRelicTeamDaoImpl.getDefault();
	}

}
