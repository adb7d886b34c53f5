/*
 * Holds the single write queue for new limit-time recruit rows; init binds it to the singleton
 * LimitTimeRecruitNewDaoImpl.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.queue.AbstractDBQueue;

public class LimitTimeRecruitNewDBQueue extends AbstractDBQueue<LimitTimeRecruitNew, LimitTimeRecruitNewDaoImpl> {

	private static final LimitTimeRecruitNewDBQueue DEFAULT = new LimitTimeRecruitNewDBQueue();

	public static LimitTimeRecruitNewDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = LimitTimeRecruitNewDaoImpl.getDefault();

	}
}
