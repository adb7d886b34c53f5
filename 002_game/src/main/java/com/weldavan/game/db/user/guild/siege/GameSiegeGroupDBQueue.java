/*
 * Provides the shared queue for per-group siege state. Its init sets the single
 * GameSiegeGroupDaoImpl as the DAO it writes through.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.queue.AbstractDBQueue;

public class GameSiegeGroupDBQueue extends AbstractDBQueue<GameSiegeGroup, GameSiegeGroupDaoImpl> {

	private static final GameSiegeGroupDBQueue DEFAULT = new GameSiegeGroupDBQueue();
	
	public static GameSiegeGroupDBQueue getDefault(){
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		daoImpl = GameSiegeGroupDaoImpl.getDefault();
	}

}
