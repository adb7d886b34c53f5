/*
 * Singleton write queue for player gift records; its init binds it to the singleton
 * PlayerQdtgGiftActivityDaoImpl.
 */
package com.weldavan.game.db.user.activity.qdtg.gift;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerQdtgGiftActivityDBQueue extends AbstractDBQueue<PlayerQdtgGiftActivity, PlayerQdtgGiftActivityDaoImpl> {
	private static final PlayerQdtgGiftActivityDBQueue DEFAULT = new PlayerQdtgGiftActivityDBQueue();

	public static PlayerQdtgGiftActivityDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerQdtgGiftActivityDaoImpl.getDefault();
	}
}
