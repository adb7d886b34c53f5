/*
 * Supplies the shared write queue for activity rows; init() binds it to the singleton
 * RechargeTotalActivityDaoImpl, whose SQL runs each queued insert, update or delete.
 */
package com.weldavan.game.db.user.activity.recharge;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 累计充值活动入库队列
 */
public class RechargeTotalActivityDBQueue extends AbstractDBQueue<RechargeTotalActivity, RechargeTotalActivityDaoImpl> {

	/**
	 * 默认实例
	 */
	private final static RechargeTotalActivityDBQueue DEFAULT = new RechargeTotalActivityDBQueue();

	/** 默认实例 */
	public static RechargeTotalActivityDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		super.daoImpl = RechargeTotalActivityDaoImpl.getDefault();
	}

}
