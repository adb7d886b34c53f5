/*
 * Singleton write queue for PlayerArenaMission rows; init() sets the PlayerArenaMissionDaoImpl
 * singleton as the DAO that runs its SQL.
 */
package com.weldavan.game.db.user.arena;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * @Description:竞技场任务
 */
public class PlayerArenaMissionDBQueue extends AbstractDBQueue<PlayerArenaMission, PlayerArenaMissionDaoImpl> {
	

	private static final PlayerArenaMissionDBQueue DEFAULT = new PlayerArenaMissionDBQueue();
	
	public static PlayerArenaMissionDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerArenaMissionDaoImpl.getDefault();
	}

}
