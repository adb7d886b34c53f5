/*
 * Ties the shared write queue for player recovery records to the recovery DAO singleton, stored by
 * init as its daoImpl.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerRecoveryDBQueue extends AbstractDBQueue<PlayerRecovery, PlayerRecoveryDaoImpl> {
	private static final PlayerRecoveryDBQueue DEFAULT = new PlayerRecoveryDBQueue();

	public static PlayerRecoveryDBQueue getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		this.daoImpl = PlayerRecoveryDaoImpl.getDefault();
	}
}
