/*
 * Provides the one shared queue for PlayerContract records. Its init points it at the shared
 * PlayerContractDaoImpl, which supplies the SQL and row mapping used for inserts, updates and
 * queries by player.
 */
package com.weldavan.game.db.user.recharge;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * PlayerContractDBQueue
 * 
 *
 */
public class PlayerContractDBQueue extends AbstractDBQueue<PlayerContract, PlayerContractDaoImpl> {
	private static final PlayerContractDBQueue DEFAULT = new PlayerContractDBQueue();

	public static PlayerContractDBQueue getDefault() {
		return DEFAULT;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.db.queue.AbstractDBQueue#init()
	 */
	@Override
	protected void init() {
		this.daoImpl = PlayerContractDaoImpl.getDefault();
	}

}
