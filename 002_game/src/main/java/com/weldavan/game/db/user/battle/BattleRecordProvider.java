/*
 * Hands out battle records and new record ids. Reads by id go to BattleRecordCache, and inserts
 * and updates stamp the current time before passing the record to that cache. init must run before
 * getId, because the id counter is only created there from the largest id stored in the table.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.game.db.manager.IGameDataProvider;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class BattleRecordProvider implements IGameDataProvider {
	
	private static final BattleRecordProvider DEFAULT = new BattleRecordProvider();
	
	public static BattleRecordProvider getDefault() {
		return DEFAULT;
	}
	
	private BattleRecordDBQueue dbQueue;
	private AtomicInteger atomic;
	
	public BattleRecordProvider() {
		this.dbQueue = BattleRecordDBQueue.getDefault();
	}
	
	@Override
	public void init() {
		atomic = new AtomicInteger(dbQueue.getDao().queryMax());
	}

	public BattleRecord get(Integer k) {
		return BattleRecordCache.getDefault().findByKey(k);
	}
	
	public void insertDB(BattleRecord battleRecord) {
		battleRecord.setUpdateTime(new Date());
		BattleRecordCache.getDefault().insert(battleRecord);
	}

	public void updateDB(BattleRecord battleRecord) {
		battleRecord.setUpdateTime(new Date());
		BattleRecordCache.getDefault().update(battleRecord);
	}

	/**
	 * Returns the next id: with a stored maximum of 41 the first call returns 42 and the second
	 * 43. Throws NullPointerException if init has not run.
	 */
	public int getId() {
		return atomic.incrementAndGet();
	}

}
