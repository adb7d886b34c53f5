/*
 * Singleton queue for PlayerDreamEvent writes; its init hook binds it to the shared
 * PlayerDreamEventDaoImpl instance that runs the SQL.
 */
package com.weldavan.game.db.user.dream;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerDreamEventDBQueue extends AbstractDBQueue<PlayerDreamEvent, PlayerDreamEventDaoImpl> {
	
	private static final PlayerDreamEventDBQueue DEFAULT = new PlayerDreamEventDBQueue();
	
	public static PlayerDreamEventDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerDreamEventDaoImpl.getDefault();
	}
	
}
