/*
 * Singleton write queue for player continuous-battle rows; init points it at the DAO singleton
 * that runs the SQL.
 */
package com.weldavan.game.db.user.lianxu;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerLianXuDBQueue extends AbstractDBQueue<PlayerLianXu, PlayerLianXuDaoImpl> {

	private static final PlayerLianXuDBQueue DEFAULT = new PlayerLianXuDBQueue();

	public static PlayerLianXuDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerLianXuDaoImpl.getDefault();

	}
}
