/*
 * Singleton AbstractDBQueue for PlayerXuanYuanRole rows; its init hook attaches the shared
 * PlayerXuanYuanRoleDaoImpl singleton as the DAO for its writes.
 */
package com.weldavan.game.db.user.xuanyuan;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerXuanYuanRoleDBQueue extends AbstractDBQueue<PlayerXuanYuanRole, PlayerXuanYuanRoleDaoImpl> {

	private static final PlayerXuanYuanRoleDBQueue DEFAULT = new PlayerXuanYuanRoleDBQueue();

	public static PlayerXuanYuanRoleDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerXuanYuanRoleDaoImpl.getDefault();
	}

}
