/*
 * Singleton write queue for GodFightScoreHistory rows, whose init points daoImpl at
 * GodFightScoreHistoryDaoImpl, the same DAO that GodFightHistoryCache loads scores from.
 */
package com.weldavan.game.db.user.godfight.history;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * playerId 
 */
public class GodFightScoreHistoryDBQueue extends AbstractDBQueue<GodFightScoreHistory, GodFightScoreHistoryDaoImpl> {
	
	private static final GodFightScoreHistoryDBQueue DEFAULT = new GodFightScoreHistoryDBQueue();

	public static GodFightScoreHistoryDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = GodFightScoreHistoryDaoImpl.getDefault();
	}
	
}
