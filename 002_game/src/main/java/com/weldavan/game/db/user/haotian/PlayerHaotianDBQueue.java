/*
 * Singleton write queue for `PlayerHaotian` rows, wired to the singleton `PlayerHaotianDaoImpl`.
 */
package com.weldavan.game.db.user.haotian;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerHaotianDBQueue extends AbstractDBQueue<PlayerHaotian, PlayerHaotianDaoImpl> {

	private static final PlayerHaotianDBQueue DEFAULT = new PlayerHaotianDBQueue();
	public static PlayerHaotianDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// Supplies the DAO that the queue's inserts, updates, deletes and flushes go through.
		this.daoImpl = PlayerHaotianDaoImpl.getDefault();		
	}

}
