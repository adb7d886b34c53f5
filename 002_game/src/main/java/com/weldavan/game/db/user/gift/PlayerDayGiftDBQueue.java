/*
 * Queue for player day-gift rows; init binds it to the shared PlayerDayGiftDaoImpl.
 */
package com.weldavan.game.db.user.gift;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerDayGiftDBQueue  extends AbstractDBQueue<PlayerDayGift, PlayerDayGiftDaoImpl> {
	private static final PlayerDayGiftDBQueue DEFAULT = new PlayerDayGiftDBQueue();
	public static PlayerDayGiftDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		daoImpl = PlayerDayGiftDaoImpl.getDefault();
	}

}
