/*
 * Shared AbstractDBQueue for PlayerRole rows, bound to PlayerRoleDaoImpl's default instance.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 对应表 t_u_player_role 的操作类
 * 玩家将领
 *	
 */

public class PlayerRoleDBQueue extends AbstractDBQueue<PlayerRole, PlayerRoleDaoImpl> {
	private static final PlayerRoleDBQueue DEFAULT = new PlayerRoleDBQueue();

	public static PlayerRoleDBQueue getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Binds the shared DAO; daoImpl is unset until this runs.
	 */
	protected void init() {
		daoImpl = PlayerRoleDaoImpl.getDefault();
	}
	
}
