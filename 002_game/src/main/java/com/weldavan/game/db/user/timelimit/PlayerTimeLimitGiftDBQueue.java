/*
 * Shared queue that sends PlayerTimeLimitGift inserts, updates and deletes to the gift DAO, which
 * init wires in as the singleton DAO instance.
 */
package com.weldavan.game.db.user.timelimit;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerTimeLimitGiftDBQueue extends AbstractDBQueue<PlayerTimeLimitGift, PlayerTimeLimitGiftDaoImpl> {
	private static final PlayerTimeLimitGiftDBQueue DEFAULT = new PlayerTimeLimitGiftDBQueue();
	
	public static PlayerTimeLimitGiftDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerTimeLimitGiftDaoImpl.getDefault();
	}
}
