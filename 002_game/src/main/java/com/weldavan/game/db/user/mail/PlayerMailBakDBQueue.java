/*
 * Singleton write queue for backup mail rows; init binds it to the PlayerMailBakDaoImpl singleton,
 * whose SQL the queued writes run.
 */
package com.weldavan.game.db.user.mail;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerMailBakDBQueue extends AbstractDBQueue<PlayerMailBak, PlayerMailBakDaoImpl> {

	private static final PlayerMailBakDBQueue DEFAULT = new PlayerMailBakDBQueue();

	/**
	 * @return DEFAULT
	 */
	public static PlayerMailBakDBQueue getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		this.daoImpl = PlayerMailBakDaoImpl.getDefault();
	}
}
