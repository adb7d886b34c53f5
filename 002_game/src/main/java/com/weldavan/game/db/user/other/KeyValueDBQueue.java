/*
 * Singleton write queue for KeyValue rows, used by KeyValueCache.
 */
package com.weldavan.game.db.user.other;

import com.weldavan.db.queue.AbstractDBQueue;

public class KeyValueDBQueue extends AbstractDBQueue<KeyValue, KeyValueDaoImpl> {

	private static final KeyValueDBQueue DEFAULT = new KeyValueDBQueue();
	
	public static KeyValueDBQueue getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Binds the shared KeyValueDaoImpl, and getCacheKey below identifies each queued KeyValue by
	 * its integer key.
	 */
	@Override
	protected void init() {
		daoImpl = KeyValueDaoImpl.getDefault();
	}
	
	@Override
	protected Object getCacheKey(KeyValue data) {
		return data.getKey();
	}

}
