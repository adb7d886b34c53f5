/*
 * Provides the shared queue for siege guild records. Its init sets the single
 * GameSiegeGuildDaoImpl as the DAO it writes through.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.queue.AbstractDBQueue;

public class GameSiegeGuildDBQueue extends AbstractDBQueue<GameSiegeGuild, GameSiegeGuildDaoImpl> {

	private static final GameSiegeGuildDBQueue DEFAULT = new GameSiegeGuildDBQueue();
	
	public static GameSiegeGuildDBQueue getDefault(){
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		daoImpl = GameSiegeGuildDaoImpl.getDefault();
	}

}
