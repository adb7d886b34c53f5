/*
 * Singleton write queue for PlayerGalaExchange rows, bound in init to the
 * PlayerGalaExchangeDaoImpl singleton that runs its SQL.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerGalaExchangeDBQueue extends AbstractDBQueue<PlayerGalaExchange, PlayerGalaExchangeDaoImpl> {
	
	/** 默认实例 */
	private final static PlayerGalaExchangeDBQueue DEFAULT = new PlayerGalaExchangeDBQueue();
	
	/**
	 * 获取 PlayerGalaExchangeDBQueue 默认实例
	 * 
	 * @return 默认实例
	 */
	public static PlayerGalaExchangeDBQueue getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		daoImpl = PlayerGalaExchangeDaoImpl.getDefault();
	}

}
