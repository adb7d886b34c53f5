/*
 * Singleton write queue for PlayerFormation rows; init() binds it to the shared
 * PlayerFormationDaoImpl, which runs the queued inserts, updates and deletes.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerFormationDBQueue extends AbstractDBQueue<PlayerFormation, PlayerFormationDaoImpl> {

	private static final PlayerFormationDBQueue DEFAULT = new PlayerFormationDBQueue();
	
	public static PlayerFormationDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerFormationDaoImpl.getDefault();
	}

}
