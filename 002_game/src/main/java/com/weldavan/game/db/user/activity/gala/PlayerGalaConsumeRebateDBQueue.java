/*
 * Singleton write queue for PlayerGalaConsumeRebate rows, bound in init to the
 * PlayerGalaConsumeRebateDaoImpl singleton that runs its SQL.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerGalaConsumeRebateDBQueue extends AbstractDBQueue<PlayerGalaConsumeRebate, PlayerGalaConsumeRebateDaoImpl> {
	
	/** 默认实例 */
	private final static PlayerGalaConsumeRebateDBQueue DEFAULT = new PlayerGalaConsumeRebateDBQueue();
	
	/**
	 * 获取 PlayerGalaConsumeRebateDBQueue 默认实例
	 * 
	 * @return 默认实例
	 */
	public static PlayerGalaConsumeRebateDBQueue getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		daoImpl = PlayerGalaConsumeRebateDaoImpl.getDefault();
	}

}
