/*
 * Single queue that hands fund rows to PlayerRoleFundDaoImpl for inserts, updates and deletes,
 * batched until flushed.
 */
package com.weldavan.game.db.user.fund;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerRoleFundDBQueue extends AbstractDBQueue<PlayerRoleFund, PlayerRoleFundDaoImpl> {

	private static final PlayerRoleFundDBQueue DEFAULT = new PlayerRoleFundDBQueue();

	public static PlayerRoleFundDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerRoleFundDaoImpl.getDefault();
	}

}
