/*
 * Singleton write queue for GodFightWarBattleRecordHistory rows, which are identified by round,
 * index and count. Its init points daoImpl at the matching singleton DAO.
 */
package com.weldavan.game.db.user.godfight.history;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * round+index+count 
 */
public class GodFightWarBattleRecordHistoryDBQueue extends AbstractDBQueue<GodFightWarBattleRecordHistory, GodFightWarBattleRecordHistoryDaoImpl> {
	
	private static final GodFightWarBattleRecordHistoryDBQueue DEFAULT = new GodFightWarBattleRecordHistoryDBQueue();

	public static GodFightWarBattleRecordHistoryDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = GodFightWarBattleRecordHistoryDaoImpl.getDefault();
	}
	
}
