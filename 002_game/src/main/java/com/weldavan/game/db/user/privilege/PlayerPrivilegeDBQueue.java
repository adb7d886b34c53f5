/*
 * Singleton AbstractDBQueue for PlayerPrivilege records. Its init() points the inherited daoImpl
 * at the shared PlayerPrivilegeDaoImpl, and PlayerPrivilegeProvider sends inserts, updates and
 * deletes to it.
 */
package com.weldavan.game.db.user.privilege;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerPrivilegeDBQueue extends AbstractDBQueue<PlayerPrivilege, PlayerPrivilegeDaoImpl> {

	private static final PlayerPrivilegeDBQueue DEFAULT = new PlayerPrivilegeDBQueue();
	
	@Override
	protected void init() {
		this.daoImpl = PlayerPrivilegeDaoImpl.getDefault();
	}

	public static PlayerPrivilegeDBQueue getDefault() {
		return DEFAULT;
	}
}
