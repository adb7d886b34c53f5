/*
 * Singleton write queue for PlayerLimitTimeRecruitGiftNew rows; init points it at the shared
 * PlayerLimitTimeRecruitGiftNewDaoImpl, which supplies the table's SQL and row mapper.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerLimitTimeRecruitGiftNewDBQueue
		extends AbstractDBQueue<PlayerLimitTimeRecruitGiftNew, PlayerLimitTimeRecruitGiftNewDaoImpl> {

	private static final PlayerLimitTimeRecruitGiftNewDBQueue DEFAULT = new PlayerLimitTimeRecruitGiftNewDBQueue();

	public static PlayerLimitTimeRecruitGiftNewDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerLimitTimeRecruitGiftNewDaoImpl.getDefault();
	}

}
