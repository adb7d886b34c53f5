/*
 * Holds one shared queue for per-player gear records. init sets its DAO to the shared
 * PlayerTimeLimitGearDaoImpl instance.
 */
package com.weldavan.game.db.user.timelimit;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerTimeLimitGearDBQueue extends AbstractDBQueue<PlayerTimeLimitGear, PlayerTimeLimitGearDaoImpl> {
	
	private static final PlayerTimeLimitGearDBQueue DEFAULT=new PlayerTimeLimitGearDBQueue();
	
	public static PlayerTimeLimitGearDBQueue getDefault(){
		return DEFAULT;
	}
	
	protected void init() {
		daoImpl = PlayerTimeLimitGearDaoImpl.getDefault();
	}

}
