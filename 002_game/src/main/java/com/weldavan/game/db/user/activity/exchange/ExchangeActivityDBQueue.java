/*
 * Process-wide singleton queue for exchange activity writes; init binds it to the shared DAO
 * instance that runs the SQL.
 */
package com.weldavan.game.db.user.activity.exchange;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 兑换活动DBQueue
 * 
 * 
 */
public class ExchangeActivityDBQueue extends AbstractDBQueue<ExchangeActivity, ExchangeActivityDaoImpl> {
	private static final ExchangeActivityDBQueue DEFAULT = new ExchangeActivityDBQueue();
	
	public static ExchangeActivityDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = ExchangeActivityDaoImpl.getDefault();
	}

}
