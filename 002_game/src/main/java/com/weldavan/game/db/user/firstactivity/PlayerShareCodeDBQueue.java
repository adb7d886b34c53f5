/*
 * Singleton write queue for share-code rows; init binds it to the PlayerShareCodeDaoImpl
 * singleton, whose SQL the queued inserts, updates and deletes run.
 */
package com.weldavan.game.db.user.firstactivity;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerShareCodeDBQueue extends AbstractDBQueue<PlayerShareCode, PlayerShareCodeDaoImpl> {
	private static final PlayerShareCodeDBQueue DEFAULT = new PlayerShareCodeDBQueue();

	public static PlayerShareCodeDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerShareCodeDaoImpl.getDefault();
	}
	
}
