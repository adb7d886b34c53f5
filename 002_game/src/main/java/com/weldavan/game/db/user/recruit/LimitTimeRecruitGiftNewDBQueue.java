/*
 * Singleton queue for LimitTimeRecruitGiftNew records; init wires it to the shared
 * LimitTimeRecruitGiftNewDaoImpl instance returned by getDefault.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.queue.AbstractDBQueue;

public class LimitTimeRecruitGiftNewDBQueue extends AbstractDBQueue<LimitTimeRecruitGiftNew, LimitTimeRecruitGiftNewDaoImpl> {

	private static final LimitTimeRecruitGiftNewDBQueue DEFAULT = new LimitTimeRecruitGiftNewDBQueue();

	public static LimitTimeRecruitGiftNewDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = LimitTimeRecruitGiftNewDaoImpl.getDefault();

	}
}
