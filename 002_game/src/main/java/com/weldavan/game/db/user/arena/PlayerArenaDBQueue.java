/*
 * Singleton write queue for PlayerArena rows, using the PlayerArenaDaoImpl singleton set in init()
 * for its SQL.
 */
package com.weldavan.game.db.user.arena;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * @Description:竞技场
 */
public class PlayerArenaDBQueue extends AbstractDBQueue<PlayerArena, PlayerArenaDaoImpl> {
	

	private static final PlayerArenaDBQueue DEFAULT = new PlayerArenaDBQueue();
	
	public static PlayerArenaDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerArenaDaoImpl.getDefault();
	}

}
