/*
 * Single shared write queue for RechargeOrder records; it only supplies the RechargeOrderDaoImpl
 * singleton and overrides no cache key.
 */
package com.weldavan.game.db.user.recharge;

import com.weldavan.db.queue.AbstractDBQueue;

public class RechargeOrderDBQueue extends AbstractDBQueue<RechargeOrder, RechargeOrderDaoImpl> {
	/** 默认实现  */
	private static final RechargeOrderDBQueue DEFAULT = new RechargeOrderDBQueue();
	public static RechargeOrderDBQueue getDefault(){
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = RechargeOrderDaoImpl.getDefault();
	}

}
