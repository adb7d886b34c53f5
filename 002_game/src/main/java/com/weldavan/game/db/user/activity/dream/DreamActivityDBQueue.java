/*
 * Binds the dream activity write queue to the shared DreamActivityDaoImpl, exposed as one shared
 * instance.
 */
package com.weldavan.game.db.user.activity.dream;

import com.weldavan.db.queue.AbstractDBQueue;

public class DreamActivityDBQueue extends AbstractDBQueue<DreamActivity, DreamActivityDaoImpl> {

	private static final DreamActivityDBQueue DEFAULT = new DreamActivityDBQueue();
	
	public static DreamActivityDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = DreamActivityDaoImpl.getDefault();
	}

}
