/*
 * Queues database writes for gala consume-rebate activity records; init binds the single shared
 * instance to the matching DAO.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.queue.AbstractDBQueue;

public class GalaConsumeRebateActivityDBQueue extends AbstractDBQueue<GalaConsumeRebateActivity, GalaConsumeRebateActivityDaoImpl> {

	private static final GalaConsumeRebateActivityDBQueue DEFAULT = new GalaConsumeRebateActivityDBQueue();

	public static GalaConsumeRebateActivityDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// Writes go through this DAO singleton.
		this.daoImpl = GalaConsumeRebateActivityDaoImpl.getDefault();
	}
}
