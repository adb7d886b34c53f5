/*
 * Queue that takes role skill writes, its DAO set in init to the shared PlayerRoleSpellDaoImpl;
 * one instance is shared through getDefault.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerRoleSpellDBQueue extends AbstractDBQueue<PlayerRoleSpell, PlayerRoleSpellDaoImpl> {

	private static final PlayerRoleSpellDBQueue DEFAULT = new PlayerRoleSpellDBQueue();

	public static PlayerRoleSpellDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerRoleSpellDaoImpl.getDefault();
	}
}
