/*
 * Singleton write queue for player missions; init binds it to the default mission DAO, used for
 * queued writes and direct queries.
 */
package com.weldavan.game.db.user.mission;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerMissionDBQueue extends AbstractDBQueue<PlayerMission, PlayerMissionDaoImpl> {

	private static final PlayerMissionDBQueue DEFAULT = new PlayerMissionDBQueue();
	
	public static PlayerMissionDBQueue getDefault(){
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		daoImpl = PlayerMissionDaoImpl.getDefault();
	}

}
