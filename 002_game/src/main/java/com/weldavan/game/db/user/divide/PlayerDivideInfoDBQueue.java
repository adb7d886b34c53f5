/*
 * Gives the one shared queue for divide info rows; init sets the inherited daoImpl to the
 * PlayerDivideInfoDaoImpl singleton that holds the SQL.
 */
package com.weldavan.game.db.user.divide;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerDivideInfoDBQueue extends AbstractDBQueue<PlayerDivideInfo, PlayerDivideInfoDaoImpl> {

	private static final PlayerDivideInfoDBQueue DEFAULT = new PlayerDivideInfoDBQueue();

	public static PlayerDivideInfoDBQueue getDefault() {
		return DEFAULT;
	}

	/**
	 * 重写父类init方法，获取对应的dao
	 */
	@Override
	protected void init() {
		this.daoImpl = PlayerDivideInfoDaoImpl.getDefault();
	}
}
