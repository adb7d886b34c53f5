/*
 * Holds the single shared queue object for PlayerTargetReward rows and binds it to the default
 * PlayerTargetRewardDaoImpl when init runs.
 */
package com.weldavan.game.db.user.target.reward;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 玩家目标任务数据库队列
 */
public class PlayerTargetRewardDBQueue extends AbstractDBQueue<PlayerTargetReward, PlayerTargetRewardDaoImpl> {

	/** 默认实例 */
	private static final PlayerTargetRewardDBQueue DEFAULT = new PlayerTargetRewardDBQueue();

	/**
	 * 获取默认实例
	 * 
	 * @return 默认实例
	 */
	public static PlayerTargetRewardDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerTargetRewardDaoImpl.getDefault();
	}
}
