/*
 * Write queue for player era record rows; init binds it to the shared PlayerEraRecordDaoImpl, and
 * getDefault returns its shared instance.
 */
package com.weldavan.game.db.user.era;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerErarRecordDBQueue extends AbstractDBQueue<PlayerEraRecord, PlayerEraRecordDaoImpl> {

	private static final PlayerErarRecordDBQueue DEFAULT = new PlayerErarRecordDBQueue();

	public static PlayerErarRecordDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerEraRecordDaoImpl.getDefault();
	}

}
