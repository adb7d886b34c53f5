/*
 * Queue that takes role memoirs writes, its DAO set in init to the shared
 * PlayerRoleMemoirsDaoImpl; one instance is shared through getDefault.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerRoleMemoirsDBQueue extends AbstractDBQueue<PlayerRoleMemoirs, PlayerRoleMemoirsDaoImpl> {

	private static final PlayerRoleMemoirsDBQueue DEFAULT = new PlayerRoleMemoirsDBQueue();

	public static PlayerRoleMemoirsDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerRoleMemoirsDaoImpl.getDefault();
	}
}
