/*
 * Singleton queue that carries PlayerGalaLogin writes, bound to the shared PlayerGalaLoginDaoImpl
 * instance when its init runs.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 
 * 玩家每日登录活动
 * 
 */
public class PlayerGalaLoginDBQueue extends AbstractDBQueue<PlayerGalaLogin, PlayerGalaLoginDaoImpl> {

	private static final PlayerGalaLoginDBQueue DEFAULT = new PlayerGalaLoginDBQueue();

	public static PlayerGalaLoginDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerGalaLoginDaoImpl.getDefault();
	}
}
