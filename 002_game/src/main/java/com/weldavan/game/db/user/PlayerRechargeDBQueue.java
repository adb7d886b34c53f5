/*
 * Binds the recharge queue to the recharge DAO singleton: init stores that DAO in daoImpl, and
 * getDefault returns the one shared queue.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerRechargeDBQueue extends AbstractDBQueue<PlayerRecharge, PlayerRechargeDaoImpl> {

	private static final PlayerRechargeDBQueue DEFAULT = new PlayerRechargeDBQueue();

	public static PlayerRechargeDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.daoImpl = PlayerRechargeDaoImpl.getDefault();
	}

}
