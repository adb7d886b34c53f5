/*
 * Singleton write queue for activity records; init binds it to the default activity DAO, which
 * providers reach through getDao for direct queries and bulk resets.
 */
package com.weldavan.game.db.user.mission;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerMissionActiveDBQueue extends
		AbstractDBQueue<PlayerMissionActive, PlayerMissionActiveDaoImpl> {
	
	private static final PlayerMissionActiveDBQueue DEFAULT = new PlayerMissionActiveDBQueue();
	
	public static PlayerMissionActiveDBQueue getDefault(){
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerMissionActiveDaoImpl.getDefault();
	}
	
}
