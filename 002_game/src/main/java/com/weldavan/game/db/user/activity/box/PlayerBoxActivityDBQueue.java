/*
 * Queues database writes for box-activity player records, with one shared instance whose init
 * hands it the shared box-activity DAO.
 */
package com.weldavan.game.db.user.activity.box;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerBoxActivityDBQueue extends AbstractDBQueue<PlayerBoxActivity, PlayerBoxActivityDaoImpl> {

	/** 默认实例 */
	private final static PlayerBoxActivityDBQueue DEFAULT = new PlayerBoxActivityDBQueue();

	/**
	 * 获取 PlayerBoxActivityDBQueue 默认实例
	 * 
	 * @return 默认实例
	 */
	public static PlayerBoxActivityDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// The queue writes through this DAO singleton.
		daoImpl = PlayerBoxActivityDaoImpl.getDefault();
	}

}
