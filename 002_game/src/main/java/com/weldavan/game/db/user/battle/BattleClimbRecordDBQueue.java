/*
 * Singleton write queue for climb records bound to BattleClimbRecordDaoImpl; it groups pending
 * writes by climb id, the same key the cache and the dao's select use.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.db.queue.AbstractDBQueue;

public class BattleClimbRecordDBQueue extends AbstractDBQueue<BattleClimbRecord, BattleClimbRecordDaoImpl> {

	private static final BattleClimbRecordDBQueue DEFAULT = new BattleClimbRecordDBQueue();

	public static BattleClimbRecordDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.daoImpl = BattleClimbRecordDaoImpl.getDefault();
	}

	@Override
	protected Object getCacheKey(BattleClimbRecord data) {
		// Grouping by climb id lets a flush for one key push every pending record of that climb,
		// which the cache reloads as a set.
		return data.getClimbId();
	}
}
