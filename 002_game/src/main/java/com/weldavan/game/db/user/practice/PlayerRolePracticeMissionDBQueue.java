/*
 * Queues database writes for players' practice mission records, binding the shared queue to the
 * singleton mission DAO when its init hook runs.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerRolePracticeMissionDBQueue extends AbstractDBQueue<PlayerRolePracticeMission, PlayerRolePracticeMissionDaoImpl> {

	private final static PlayerRolePracticeMissionDBQueue DEFAULT = new PlayerRolePracticeMissionDBQueue();

	public static PlayerRolePracticeMissionDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerRolePracticeMissionDaoImpl.getDefault();
	}
}
