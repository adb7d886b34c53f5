/*
 * Singleton write queue for GiftActivity rows; its init binds the queue to the shared
 * GiftActivityDaoImpl.
 */
package com.weldavan.game.db.user.activity.gift;

import com.weldavan.db.queue.AbstractDBQueue;

public class GiftActivityDBQueue extends
		AbstractDBQueue<GiftActivity, GiftActivityDaoImpl> {

	private static final GiftActivityDBQueue DEFAULT = new GiftActivityDBQueue();
	
	public static GiftActivityDBQueue getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		super.daoImpl = GiftActivityDaoImpl.getDefault();
	}
	
}
