package com.weldavan.game.db.user.operatemission.wandering;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * Queues database writes for custom wandering activities. init binds it to the shared DAO, and
 * getDefault returns the one shared instance.
 */
public class WanderingArtificialBQueue  extends AbstractDBQueue<WanderingArtificial, WanderingArtificialDaoImpl> {
	
	private static final WanderingArtificialBQueue DEFAULT =  new WanderingArtificialBQueue();
	
	public static WanderingArtificialBQueue getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
        daoImpl = WanderingArtificialDaoImpl.getDefault();
    }
	
}
