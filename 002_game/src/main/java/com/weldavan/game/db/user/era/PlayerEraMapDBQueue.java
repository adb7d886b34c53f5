/*
 * Database write queue for PlayerEraMap rows; init binds it to the shared PlayerEraMapDaoImpl, and
 * getDefault returns one eagerly created instance.
 */
package com.weldavan.game.db.user.era;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerEraMapDBQueue extends AbstractDBQueue<PlayerEraMap, PlayerEraMapDaoImpl> {

	private static final PlayerEraMapDBQueue DEFAULT = new PlayerEraMapDBQueue();

	/**
	 * 获取默认数据库队列对象;
	 * 
	 * @return
	 */
	public static PlayerEraMapDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerEraMapDaoImpl.getDefault();
	}
}
