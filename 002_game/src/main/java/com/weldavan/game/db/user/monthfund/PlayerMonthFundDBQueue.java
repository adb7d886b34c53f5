/*
 * Shared single queue that takes PlayerMonthFund writes and sends them through the shared DAO it
 * picks in init().
 */
package com.weldavan.game.db.user.monthfund;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 玩家月基金
 */
public class PlayerMonthFundDBQueue extends AbstractDBQueue<PlayerMonthFund, PlayerMonthFundDaoImpl> {

	private static final PlayerMonthFundDBQueue DEFAULT = new PlayerMonthFundDBQueue();

	public static PlayerMonthFundDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerMonthFundDaoImpl.getDefault();
	}

}
