/*
 * Singleton write queue for GodFightWarHistory rows, whose init points daoImpl at
 * GodFightWarHistoryDaoImpl, the same DAO that GodFightHistoryCache reads wars from.
 */
package com.weldavan.game.db.user.godfight.history;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * round+index 
 */
public class GodFightWarHistoryDBQueue extends AbstractDBQueue<GodFightWarHistory, GodFightWarHistoryDaoImpl> {
	
	private static final GodFightWarHistoryDBQueue DEFAULT = new GodFightWarHistoryDBQueue();

	public static GodFightWarHistoryDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = GodFightWarHistoryDaoImpl.getDefault();
	}
	
}
