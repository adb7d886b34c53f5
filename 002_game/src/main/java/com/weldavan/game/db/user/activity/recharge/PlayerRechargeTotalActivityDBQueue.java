/*
 * Supplies the shared write queue for player recharge rows; init() binds it to the singleton DAO,
 * so queued inserts, updates and deletes run through that DAO's SQL.
 */
package com.weldavan.game.db.user.activity.recharge;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 玩家充值数据入库队列
 */
public class PlayerRechargeTotalActivityDBQueue extends AbstractDBQueue<PlayerRechargeTotalActivity, PlayerRechargeTotalActivityDaoImpl> {

	/**
	 * 默认实例
	 */
	private final static PlayerRechargeTotalActivityDBQueue DEFAULT = new PlayerRechargeTotalActivityDBQueue();

	/** 默认实例 */
	public static PlayerRechargeTotalActivityDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		super.daoImpl = PlayerRechargeTotalActivityDaoImpl.getDefault();
	}

}
