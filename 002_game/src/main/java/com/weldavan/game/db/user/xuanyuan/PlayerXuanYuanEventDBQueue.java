/*
 * Singleton AbstractDBQueue for PlayerXuanYuanEvent rows; its init hook attaches the shared
 * PlayerXuanYuanEventDaoImpl, whose SQL keys each row on three columns.
 */
package com.weldavan.game.db.user.xuanyuan;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerXuanYuanEventDBQueue extends AbstractDBQueue<PlayerXuanYuanEvent, PlayerXuanYuanEventDaoImpl> {

	private static final PlayerXuanYuanEventDBQueue DEFAULT = new PlayerXuanYuanEventDBQueue();

	public static PlayerXuanYuanEventDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerXuanYuanEventDaoImpl.getDefault();
	}

}
