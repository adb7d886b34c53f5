/*
 * Singleton queue for PlayerDreamEventLife writes; its init hook binds it to the shared
 * PlayerDreamEventLifeDaoImpl instance that runs the SQL.
 */
package com.weldavan.game.db.user.dream;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerDreamEventLifeDBQueue extends AbstractDBQueue<PlayerDreamEventLife, PlayerDreamEventLifeDaoImpl> {
	
	private static final PlayerDreamEventLifeDBQueue DEFAULT = new PlayerDreamEventLifeDBQueue();
	
	public static PlayerDreamEventLifeDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerDreamEventLifeDaoImpl.getDefault();
	}
	
}
