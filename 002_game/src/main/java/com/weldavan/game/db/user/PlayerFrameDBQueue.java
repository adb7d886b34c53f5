/*
 * Singleton write queue for PlayerFrame rows; init() binds it to the shared PlayerFrameDaoImpl
 * that runs the queued writes.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerFrameDBQueue extends AbstractDBQueue<PlayerFrame, PlayerFrameDaoImpl> {

	private static final PlayerFrameDBQueue DEFAULT = new PlayerFrameDBQueue();
	
	public static PlayerFrameDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerFrameDaoImpl.getDefault();
	}

}
