/*
 * Provides the one shared queue for FirstRank records. Its init points it at the shared
 * FirstRankDaoImpl, which supplies the SQL and row mapping that the providers reach through it.
 */
package com.weldavan.game.db.user.rank;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * FirstRankDBQueue
 * 
 *
 */
public class FirstRankDBQueue extends AbstractDBQueue<FirstRank, FirstRankDaoImpl> {
	private static final FirstRankDBQueue DEFAULT = new FirstRankDBQueue();

	public static FirstRankDBQueue getDefault() {
		return DEFAULT;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.db.queue.AbstractDBQueue#init()
	 */
	@Override
	protected void init() {
		this.daoImpl = FirstRankDaoImpl.getDefault();
	}
	
}
