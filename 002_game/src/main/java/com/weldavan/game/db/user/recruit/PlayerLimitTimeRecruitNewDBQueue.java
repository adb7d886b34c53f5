/*
 * Binds the DB queue for PlayerLimitTimeRecruitNew to the shared PlayerLimitTimeRecruitNewDaoImpl
 * instance, which it uses for queued database writes.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerLimitTimeRecruitNewDBQueue extends AbstractDBQueue<PlayerLimitTimeRecruitNew, PlayerLimitTimeRecruitNewDaoImpl>{

	
	/** 默认实例 **/
	private static final PlayerLimitTimeRecruitNewDBQueue DEFAULT = new PlayerLimitTimeRecruitNewDBQueue();

	/**
	 * 获取默认实例
	 * @return
	 */
	public static PlayerLimitTimeRecruitNewDBQueue getDefault() {
		return DEFAULT;
	}

	/**
	 * 构造
	 */
	public PlayerLimitTimeRecruitNewDBQueue() {
		super();
	}

	/**
	 * 初始化
	 */
	protected void init() {
		// The DAO is the shared default instance, so every user of this queue sees the same SQL
		// and row mapping.
		daoImpl = PlayerLimitTimeRecruitNewDaoImpl.getDefault();
	}

}
