/*
 * Singleton write queue for PlayerSenvenDay rows; its init binds the PlayerSenvenDayDaoImpl
 * singleton, which the provider also uses to read by player id.
 */
package com.weldavan.game.db.user.senvenday;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerSenvenDayDBQueue extends AbstractDBQueue<PlayerSenvenDay, PlayerSenvenDayDaoImpl> {

	/** 单例对象 */
	private static final PlayerSenvenDayDBQueue DEFAULT = new PlayerSenvenDayDBQueue();
	
	/**
	 * 获取单例对象
	 */
	public static PlayerSenvenDayDBQueue getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		this.daoImpl = PlayerSenvenDayDaoImpl.getDefault();
	}

}
