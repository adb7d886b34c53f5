/*
 * Single queue that hands gate pass mission rows to PlayerGatePassMissionDaoImpl for batched
 * inserts, updates and deletes.
 */
package com.weldavan.game.db.user.gatepass;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerGatePassMissionDBQueue extends AbstractDBQueue<PlayerGatePassMission, PlayerGatePassMissionDaoImpl>{

	private static final PlayerGatePassMissionDBQueue DEFAULT = new PlayerGatePassMissionDBQueue();

	public static PlayerGatePassMissionDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerGatePassMissionDaoImpl.getDefault();
	}
}
