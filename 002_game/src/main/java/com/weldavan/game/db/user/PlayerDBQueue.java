/*
 * Singleton write queue for Player records, bound in its init hook to the shared PlayerDaoImpl.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerDBQueue extends AbstractDBQueue<Player, PlayerDaoImpl> {

	private final static PlayerDBQueue DEFAULT = new PlayerDBQueue();

	public static PlayerDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerDaoImpl.getDefault();
	}

}
