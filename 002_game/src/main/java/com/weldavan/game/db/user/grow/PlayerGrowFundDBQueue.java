/*
 * Singleton queue for growth-fund rows; init links the shared PlayerGrowFundDaoImpl so the base
 * queue can insert, update and delete them.
 */
package com.weldavan.game.db.user.grow;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 需要队列插入的表
 */
public class PlayerGrowFundDBQueue extends AbstractDBQueue<PlayerGrowFund, PlayerGrowFundDaoImpl> {
	
	private static final PlayerGrowFundDBQueue DEFAULT = new PlayerGrowFundDBQueue();
	
	public static PlayerGrowFundDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerGrowFundDaoImpl.getDefault();
	}

}
