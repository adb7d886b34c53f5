/*
 * Single shared queue for LimitTimeRecruitGift records, whose init points it at the
 * LimitTimeRecruitGiftDaoImpl singleton for database access.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.queue.AbstractDBQueue;

public class LimitTimeRecruitGiftDBQueue extends AbstractDBQueue<LimitTimeRecruitGift, LimitTimeRecruitGiftDaoImpl> {

	private static final LimitTimeRecruitGiftDBQueue DEFAULT = new LimitTimeRecruitGiftDBQueue();

	public static LimitTimeRecruitGiftDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = LimitTimeRecruitGiftDaoImpl.getDefault();

	}
}
