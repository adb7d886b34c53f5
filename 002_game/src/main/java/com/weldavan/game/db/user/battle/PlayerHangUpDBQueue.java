/*
 * Queues writes of PlayerHangUp rows and binds them to the shared PlayerHangUpDaoImpl, which init
 * sets as the DAO.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerHangUpDBQueue extends AbstractDBQueue<PlayerHangUp, PlayerHangUpDaoImpl>{

	private static final PlayerHangUpDBQueue DEFAULT = new PlayerHangUpDBQueue();
	
	public static PlayerHangUpDBQueue getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		daoImpl = PlayerHangUpDaoImpl.getDefault();
	}

}
