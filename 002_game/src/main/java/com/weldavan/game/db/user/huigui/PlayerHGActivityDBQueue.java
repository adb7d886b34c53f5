/*
 * A single shared queue through which PlayerHGActivity inserts, updates and deletes are handed to
 * PlayerHGActivityDaoImpl.
 */
package com.weldavan.game.db.user.huigui;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerHGActivityDBQueue extends
		AbstractDBQueue<PlayerHGActivity, PlayerHGActivityDaoImpl> {
	
	private static final PlayerHGActivityDBQueue DEFAULT = new PlayerHGActivityDBQueue();
	
	public static PlayerHGActivityDBQueue getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		// Binds the queue to the shared DAO, which runs the SQL for each queued row.
		daoImpl = PlayerHGActivityDaoImpl.getDefault();
	}

}
