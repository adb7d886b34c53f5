package com.weldavan.game.db.user.operatemission.wandering;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * Queues database writes for per-player wandering purchase records. init binds it to the shared
 * DAO, and getDefault returns the one shared instance.
 */
public class PlayerWanderingMissionDBQueue  extends AbstractDBQueue<PlayerWanderingMission, PlayerWanderingMissionDaoImpl> {
	
	private static final PlayerWanderingMissionDBQueue DEFAULT =  new PlayerWanderingMissionDBQueue();
	
	public static PlayerWanderingMissionDBQueue getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
        daoImpl = PlayerWanderingMissionDaoImpl.getDefault();
    }
	
}
