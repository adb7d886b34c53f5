/*
 * Holds one shared queue for limited-time trigger-condition records. init sets its DAO to the
 * shared PlayerTimeLimitConditionDaoImpl instance, which the condition provider reaches through
 * getDao.
 */
package com.weldavan.game.db.user.timelimit;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 *玩家条件数据库队列
 *
 */
public class PlayerTimeLimitConditionDBQueue extends AbstractDBQueue<PlayerTimeLimitCondition, PlayerTimeLimitConditionDaoImpl> {
	
	private static final PlayerTimeLimitConditionDBQueue DEFAULT=new PlayerTimeLimitConditionDBQueue();
	
	public static PlayerTimeLimitConditionDBQueue getDefault(){
		return DEFAULT;
	}
	
	protected void init() {
		daoImpl = PlayerTimeLimitConditionDaoImpl.getDefault();
	}

}
