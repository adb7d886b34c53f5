/*
 * Queues writes of PlayerClimb rows and binds them to the shared PlayerClimbDaoImpl, which init
 * sets and providers reach through getDao.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerClimbDBQueue extends AbstractDBQueue<PlayerClimb, PlayerClimbDaoImpl>{

	private static final PlayerClimbDBQueue DEFAULT = new PlayerClimbDBQueue();
	
	public static PlayerClimbDBQueue getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		daoImpl = PlayerClimbDaoImpl.getDefault();
	}

}
