/*
 * Shared write queue for per-player pray rows; init() points it at the pray DAO singleton.
 */
package com.weldavan.game.db.user.activity.pray;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerPrayDBQueue extends AbstractDBQueue<PlayerPray, PlayerPrayDaoImpl> {

	private final static PlayerPrayDBQueue DEFAULT = new PlayerPrayDBQueue();

	public static PlayerPrayDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerPrayDaoImpl.getDefault();
	}
}
