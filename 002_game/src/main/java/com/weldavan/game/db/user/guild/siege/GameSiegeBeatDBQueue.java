/*
 * Provides the shared queue for siege beat records. Its init sets the single GameSiegeBeatDaoImpl
 * as the DAO that queued operations use to reach the table.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.queue.AbstractDBQueue;

public class GameSiegeBeatDBQueue extends AbstractDBQueue<GameSiegeBeat, GameSiegeBeatDaoImpl> {

	private static final GameSiegeBeatDBQueue DEFAULT = new GameSiegeBeatDBQueue();
	
	public static GameSiegeBeatDBQueue getDefault(){
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		daoImpl = GameSiegeBeatDaoImpl.getDefault();
	}

}
