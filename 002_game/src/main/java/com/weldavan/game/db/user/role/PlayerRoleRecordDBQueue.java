/*
 * Queue that takes role record writes, its DAO set in init to the shared PlayerRoleRecordDaoImpl;
 * one instance is shared through getDefault.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerRoleRecordDBQueue extends AbstractDBQueue<PlayerRoleRecord, PlayerRoleRecordDaoImpl> {

	private static final PlayerRoleRecordDBQueue DEFAULT = new PlayerRoleRecordDBQueue();

	public static PlayerRoleRecordDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerRoleRecordDaoImpl.getDefault();
	}
}
