/*
 * Holds one shared queue for completed trigger records. init sets its DAO to the shared
 * PlayerTimeLimitFinishDaoImpl instance, and PlayerTimeLimitFinishProvider sends its writes
 * through this queue.
 */
package com.weldavan.game.db.user.timelimit;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerTimeLimitFinishDBQueue extends AbstractDBQueue<PlayerTimeLimitFinish, PlayerTimeLimitFinishDaoImpl> {
	
	private static final PlayerTimeLimitFinishDBQueue DEFAULT=new PlayerTimeLimitFinishDBQueue();
	
	public static PlayerTimeLimitFinishDBQueue getDefault(){
		return DEFAULT;
	}
	
	protected void init() {
		daoImpl = PlayerTimeLimitFinishDaoImpl.getDefault();
	}

}
