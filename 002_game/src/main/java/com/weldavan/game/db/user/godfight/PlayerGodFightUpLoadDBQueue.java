/*
 * Singleton write queue for PlayerGodFightUpLoad rows, whose init points daoImpl at the singleton
 * PlayerGodFightUpLoadDaoImpl.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * playerId 
 */
public class PlayerGodFightUpLoadDBQueue extends AbstractDBQueue<PlayerGodFightUpLoad, PlayerGodFightUpLoadDaoImpl> {
	
	private static final PlayerGodFightUpLoadDBQueue DEFAULT = new PlayerGodFightUpLoadDBQueue();

	public static PlayerGodFightUpLoadDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerGodFightUpLoadDaoImpl.getDefault();
	}
	
}
