/*
 * Shared database queue for PlayerDragonCave rows, reached through getDefault; its init binds the
 * inherited daoImpl to PlayerDragonCaveDaoImpl's shared instance.
 */
package com.weldavan.game.db.user.dragoncave;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerDragonCaveDBQueue extends AbstractDBQueue<PlayerDragonCave, PlayerDragonCaveDaoImpl>{
	
	private static final PlayerDragonCaveDBQueue DEFAULT = new PlayerDragonCaveDBQueue();
	
	public static PlayerDragonCaveDBQueue getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		daoImpl = PlayerDragonCaveDaoImpl.getDefault();
	}

}
