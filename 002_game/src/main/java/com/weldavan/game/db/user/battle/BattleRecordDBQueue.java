/*
 * Singleton write queue for battle records bound to BattleRecordDaoImpl with capacity 10. It
 * groups pending writes by record id, matching the key BattleRecordCache caches under.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.db.queue.AbstractDBQueue;

public class BattleRecordDBQueue extends AbstractDBQueue<BattleRecord, BattleRecordDaoImpl> {

	private static final BattleRecordDBQueue DEFAULT = new BattleRecordDBQueue();

	public static BattleRecordDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.daoImpl = BattleRecordDaoImpl.getDefault();
		this.setCapacity(10);
	}

	@Override
	protected Object getCacheKey(BattleRecord data) {
		// Using the id here lets BattleRecordCache.findByKey flush exactly the pending writes of
		// the record it is about to read.
		return data.getId();
	}
}
