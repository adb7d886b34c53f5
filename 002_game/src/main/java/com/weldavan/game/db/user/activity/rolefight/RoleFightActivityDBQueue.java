/*
 * Write queue for role fight activity rows; one shared instance, whose init binds it to the shared
 * DAO that runs their SQL.
 */
package com.weldavan.game.db.user.activity.rolefight;

import com.weldavan.db.queue.AbstractDBQueue;

public class RoleFightActivityDBQueue extends AbstractDBQueue<RoleFightActivity, RoleFightActivityDaoImpl> {

	private static final RoleFightActivityDBQueue DEFAULT = new RoleFightActivityDBQueue();

	public static RoleFightActivityDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = RoleFightActivityDaoImpl.getDefault();
	}
}
