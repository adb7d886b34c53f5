/*
 * Singleton write queue for per-player gift records; its init hook binds it to the shared
 * PlayerHqmrGiftActivityDaoImpl instance.
 */
package com.weldavan.game.db.user.activity.hqmr.gift;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerHqmrGiftActivityDBQueue extends
		AbstractDBQueue<PlayerHqmrGiftActivity, PlayerHqmrGiftActivityDaoImpl> {

	private static final PlayerHqmrGiftActivityDBQueue DEFAULT = new PlayerHqmrGiftActivityDBQueue();

	public static PlayerHqmrGiftActivityDBQueue getDefault() {
		return DEFAULT;
	}
	@Override
	protected void init() {
		daoImpl = PlayerHqmrGiftActivityDaoImpl.getDefault();
	}
	
}
