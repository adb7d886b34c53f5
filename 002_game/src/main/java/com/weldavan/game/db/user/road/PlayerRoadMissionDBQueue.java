/*
 * A single shared queue that persists PlayerRoadMission rows; init binds it to the shared
 * PlayerRoadMissionDaoImpl for its database work.
 */
package com.weldavan.game.db.user.road;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerRoadMissionDBQueue extends AbstractDBQueue<PlayerRoadMission, PlayerRoadMissionDaoImpl> {

	private static final PlayerRoadMissionDBQueue DEFAULT = new PlayerRoadMissionDBQueue();

	public static PlayerRoadMissionDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		daoImpl = PlayerRoadMissionDaoImpl.getDefault();
	}

}
