/*
 * Singleton AbstractDBQueue for PlayerXuanYuan records, whose init hook binds it to the shared
 * PlayerXuanYuanDaoImpl singleton as its DAO.
 */
package com.weldavan.game.db.user.xuanyuan;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerXuanYuanDBQueue extends AbstractDBQueue<PlayerXuanYuan, PlayerXuanYuanDaoImpl> {

	private static final PlayerXuanYuanDBQueue DEFAULT = new PlayerXuanYuanDBQueue();

	public static PlayerXuanYuanDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerXuanYuanDaoImpl.getDefault();
	}

}
