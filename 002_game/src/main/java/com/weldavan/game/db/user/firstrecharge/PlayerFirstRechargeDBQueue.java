/*
 * Shared write queue for PlayerFirstRecharge records, bound to the single DAO instance.
 */
package com.weldavan.game.db.user.firstrecharge;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerFirstRechargeDBQueue extends AbstractDBQueue<PlayerFirstRecharge, PlayerFirstRechargeDaoImpl> {

	private static final PlayerFirstRechargeDBQueue DEFAULT = new PlayerFirstRechargeDBQueue();

	/**
	 * 获取
	 * 
	 * @return
	 */
	public static PlayerFirstRechargeDBQueue getDefault() {
		return DEFAULT;
	}

	/**
	 * Points the queue at the shared DAO, so every queued insert, update and delete uses its SQL.
	 */
	protected void init() {
		this.daoImpl = PlayerFirstRechargeDaoImpl.getDefault();
	}

}
