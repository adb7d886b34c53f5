/*
 * Provides the shared queue for siege fight formations. Its init sets the single
 * GameSiegeFightDaoImpl as the DAO it writes through.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.queue.AbstractDBQueue;

public class GameSiegeFightDBQueue extends AbstractDBQueue<GameSiegeFight, GameSiegeFightDaoImpl> {

	private static final GameSiegeFightDBQueue DEFAULT = new GameSiegeFightDBQueue();
	
	public static GameSiegeFightDBQueue getDefault(){
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		daoImpl = GameSiegeFightDaoImpl.getDefault();
	}

}
