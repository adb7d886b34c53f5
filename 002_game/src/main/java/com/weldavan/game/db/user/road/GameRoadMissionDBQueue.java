/*
 * A single shared queue that persists GameRoadMission rows; init binds it to the shared
 * GameRoadMissionDaoImpl for its database work.
 */
package com.weldavan.game.db.user.road;

import com.weldavan.db.queue.AbstractDBQueue;

public class GameRoadMissionDBQueue extends AbstractDBQueue<GameRoadMission, GameRoadMissionDaoImpl> {

	private static final GameRoadMissionDBQueue DEFAULT = new GameRoadMissionDBQueue();

	public static GameRoadMissionDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		daoImpl = GameRoadMissionDaoImpl.getDefault();
	}

}
