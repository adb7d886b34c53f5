/*
 * Shared write queue for pray activity rows; init() binds it to the activity DAO singleton used by
 * the activity provider.
 */
package com.weldavan.game.db.user.activity.pray;

import com.weldavan.db.queue.AbstractDBQueue;

public class PrayActivityDBQueue extends AbstractDBQueue<PrayActivity, PrayActivityDaoImpl> {

	private static final PrayActivityDBQueue DEFAULT = new PrayActivityDBQueue();

	public static PrayActivityDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PrayActivityDaoImpl.getDefault();
	}
}
