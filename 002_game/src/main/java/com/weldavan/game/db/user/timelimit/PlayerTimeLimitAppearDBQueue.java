/*
 * Holds one shared queue for limited-time appearance records. Its init hook sets the queue's DAO
 * to the shared PlayerTimeLimitAppearDaoImpl instance rather than creating a new one.
 */
package com.weldavan.game.db.user.timelimit;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 *玩家限时时装数据库队列
 *
 */
public class PlayerTimeLimitAppearDBQueue extends AbstractDBQueue<PlayerTimeLimitAppear, PlayerTimeLimitAppearDaoImpl> {
	
	private static final PlayerTimeLimitAppearDBQueue DEFAULT=new PlayerTimeLimitAppearDBQueue();
	
	public static PlayerTimeLimitAppearDBQueue getDefault(){
		return DEFAULT;
	}
	
	protected void init() {
		daoImpl = PlayerTimeLimitAppearDaoImpl.getDefault();
	}

}
