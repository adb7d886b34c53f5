/*
 * Singleton write queue for PlayerClient records, bound in its init hook to the shared
 * PlayerClientDaoImpl that holds the SQL.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerClientDBQueue extends AbstractDBQueue<PlayerClient, PlayerClientDaoImpl> {

	private final static PlayerClientDBQueue DEFAULT = new PlayerClientDBQueue();

	public static PlayerClientDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerClientDaoImpl.getDefault();
	}

}
