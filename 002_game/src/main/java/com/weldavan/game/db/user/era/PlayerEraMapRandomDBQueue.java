/*
 * Database write queue for PlayerEraMapRandom rows; init binds it to the shared
 * PlayerEraMapRandomDaoImpl, and getDefault returns one eagerly built instance.
 */
package com.weldavan.game.db.user.era;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerEraMapRandomDBQueue extends AbstractDBQueue<PlayerEraMapRandom, PlayerEraMapRandomDaoImpl> {

	private static final PlayerEraMapRandomDBQueue DEFAULT = new PlayerEraMapRandomDBQueue();

	/**
	 * 获取默认数据库队列对象;
	 * 
	 * @return
	 */
	public static PlayerEraMapRandomDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerEraMapRandomDaoImpl.getDefault();
	}

}
