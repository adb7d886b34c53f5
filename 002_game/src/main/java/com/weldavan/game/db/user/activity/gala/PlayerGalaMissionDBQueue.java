/*
 * Singleton queue carrying PlayerGalaMission writes, bound to the shared PlayerGalaMissionDaoImpl
 * instance when its init runs.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 
 * 玩家庆典任务信息
 * 
 */
public class PlayerGalaMissionDBQueue extends AbstractDBQueue<PlayerGalaMission, PlayerGalaMissionDaoImpl> {

	private static final PlayerGalaMissionDBQueue DEFAULT = new PlayerGalaMissionDBQueue();

	public static PlayerGalaMissionDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerGalaMissionDaoImpl.getDefault();
	}
}
