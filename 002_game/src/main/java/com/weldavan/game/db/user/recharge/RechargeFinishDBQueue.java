/*
 * Binds a single shared write queue for RechargeFinish records to the RechargeFinishDaoImpl
 * singleton, and keys the queue's entries by the record's order id.
 */
package com.weldavan.game.db.user.recharge;

import com.weldavan.db.queue.AbstractDBQueue;

public class RechargeFinishDBQueue extends AbstractDBQueue<RechargeFinish, RechargeFinishDaoImpl> {
	/** 默认实现  */
	private static final RechargeFinishDBQueue DEFAULT = new RechargeFinishDBQueue();
	public static RechargeFinishDBQueue getDefault(){
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		daoImpl = RechargeFinishDaoImpl.getDefault();
	}
	
	@Override
	protected Object getCacheKey(RechargeFinish data) {
		return data.getId();
	}

}
