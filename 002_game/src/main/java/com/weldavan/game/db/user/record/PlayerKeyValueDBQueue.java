/*
 * Singleton queue for key-value writes. init points daoImpl at the singleton
 * PlayerKeyValueDaoImpl, which the provider also reaches through getDao.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerKeyValueDBQueue extends AbstractDBQueue<PlayerKeyValue, PlayerKeyValueDaoImpl> {

	private static final PlayerKeyValueDBQueue DEFAULT = new PlayerKeyValueDBQueue();
	
	public static PlayerKeyValueDBQueue getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		daoImpl = PlayerKeyValueDaoImpl.getDefault();
	}
	
}
