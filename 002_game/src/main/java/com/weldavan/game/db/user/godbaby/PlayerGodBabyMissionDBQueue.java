/*
 * Singleton persistence queue for player mission rows; init binds it to the mission DAO singleton,
 * which supplies the SQL and row mapping it uses.
 */
package com.weldavan.game.db.user.godbaby;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerGodBabyMissionDBQueue extends
		AbstractDBQueue<PlayerGodBabyMission, PlayerGodBabyMissionDaoImpl> {
	private final static PlayerGodBabyMissionDBQueue DEFAULT = new PlayerGodBabyMissionDBQueue();

	public static PlayerGodBabyMissionDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerGodBabyMissionDaoImpl.getDefault();
	}
}
