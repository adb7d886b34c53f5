/*
 * Provides the shared queue for siege records. Its init sets the single GameSiegeDaoImpl as the
 * DAO it writes through.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.queue.AbstractDBQueue;

public class GameSiegeDBQueue extends AbstractDBQueue<GameSiege, GameSiegeDaoImpl> {

	private static final GameSiegeDBQueue DEFAULT = new GameSiegeDBQueue();
	
	public static GameSiegeDBQueue getDefault(){
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		daoImpl = GameSiegeDaoImpl.getDefault();
	}

}
