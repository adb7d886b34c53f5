/*
 * Singleton queue through which the provider issues anti-addiction inserts, updates, deletes and
 * flushes. init points its daoImpl at the singleton PlayerAntiAddictionDaoImpl.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerAntiAddictionDBQueue extends AbstractDBQueue<PlayerAntiAddiction, PlayerAntiAddictionDaoImpl> {

	private static final PlayerAntiAddictionDBQueue DEFAULT = new PlayerAntiAddictionDBQueue();
	
	public static PlayerAntiAddictionDBQueue getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		daoImpl = PlayerAntiAddictionDaoImpl.getDefault();
	}
	
}
