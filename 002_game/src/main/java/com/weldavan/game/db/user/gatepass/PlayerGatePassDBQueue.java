/*
 * Single queue that hands gate pass rows to PlayerGatePassDaoImpl for batched inserts, updates and
 * deletes.
 */
package com.weldavan.game.db.user.gatepass;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerGatePassDBQueue extends AbstractDBQueue<PlayerGatePass, PlayerGatePassDaoImpl> {

	private static final PlayerGatePassDBQueue DEFAULT = new PlayerGatePassDBQueue();

	public static PlayerGatePassDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerGatePassDaoImpl.getDefault();
	}

}
