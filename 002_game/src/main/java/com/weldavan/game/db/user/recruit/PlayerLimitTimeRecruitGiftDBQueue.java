/*
 * Singleton write queue for PlayerLimitTimeRecruitGift rows; init binds it to the shared
 * PlayerLimitTimeRecruitGiftDaoImpl, which holds the table's SQL and row mapper.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerLimitTimeRecruitGiftDBQueue
		extends AbstractDBQueue<PlayerLimitTimeRecruitGift, PlayerLimitTimeRecruitGiftDaoImpl> {

	private static final PlayerLimitTimeRecruitGiftDBQueue DEFAULT = new PlayerLimitTimeRecruitGiftDBQueue();

	public static PlayerLimitTimeRecruitGiftDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerLimitTimeRecruitGiftDaoImpl.getDefault();
	}

}
