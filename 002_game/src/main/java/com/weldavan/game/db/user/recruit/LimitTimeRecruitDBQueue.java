/*
 * Shared queue instance for LimitTimeRecruit rows; its init binds the queue to the single
 * LimitTimeRecruitDaoImpl instance for database work.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.queue.AbstractDBQueue;

public class LimitTimeRecruitDBQueue extends AbstractDBQueue<LimitTimeRecruit, LimitTimeRecruitDaoImpl> {

	private static final LimitTimeRecruitDBQueue DEFAULT = new LimitTimeRecruitDBQueue();

	public static LimitTimeRecruitDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = LimitTimeRecruitDaoImpl.getDefault();

	}
}
