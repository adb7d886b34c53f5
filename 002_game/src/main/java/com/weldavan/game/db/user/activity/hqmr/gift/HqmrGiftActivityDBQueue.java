/*
 * Singleton write queue for gift activity records; its init hook binds it to the shared
 * HqmrGiftActivityDaoImpl, which runs the SQL.
 */
package com.weldavan.game.db.user.activity.hqmr.gift;

import com.weldavan.db.queue.AbstractDBQueue;

public class HqmrGiftActivityDBQueue extends AbstractDBQueue<HqmrGiftActivity, HqmrGiftActivityDaoImpl> {

	private static final HqmrGiftActivityDBQueue DEFAULT = new HqmrGiftActivityDBQueue();

	public static HqmrGiftActivityDBQueue getDefault() {
		return DEFAULT;
	}
	@Override
	protected void init() {
		daoImpl = HqmrGiftActivityDaoImpl.getDefault();
		
	}
	
}
