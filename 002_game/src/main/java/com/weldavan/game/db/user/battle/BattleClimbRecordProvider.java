/*
 * Front door for climb records. It reads sets through the Spring cache, sends writes to the DB
 * queue, and hands out new ids from a counter seeded with the table's current max id. init must
 * run before getId, because the counter is null until then.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.game.db.manager.IGameDataProvider;
import com.weldavan.game.user.set.BattleClimbRecordSet;
import com.weldavan.util.EhCacheUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BattleClimbRecordProvider implements IGameDataProvider {

	private static final BattleClimbRecordProvider DEFAULT = new BattleClimbRecordProvider();

	public static BattleClimbRecordProvider getDefault() {
		return DEFAULT;
	}
	
	private BattleClimbRecordDBQueue dbQueue = BattleClimbRecordDBQueue.getDefault();

	/**
	 * Holds the last id handed out; incremented atomically so that concurrent callers never get
	 * the same id.
	 */
	private AtomicInteger atomic;

	public void init() {
		atomic = new AtomicInteger(dbQueue.getDao().queryMax());
	}

	public BattleClimbRecordSet get(Integer k) {
		return BattleClimbRecordCache.getDefault().findByKey(k);
	}

	/**
	 * Scans only what is currently cached under the climb record cache, across all climbs. A
	 * record whose set is not cached, or a recordId of 0 or less, yields null.
	 */
	public BattleClimbRecord find(int recordId) {
		if (recordId > 0) {
			List<BattleClimbRecordSet> list = EhCacheUtil
					.getAllObject(BattleClimbRecordCache.getDefault().getCacheName());

			for (BattleClimbRecordSet set : list) {
				for (BattleClimbRecord record : set.getRecords()) {
					if (record.getId() == recordId) {
						return record;
					}
				}
			}
		}

		return null;
	}
	
	/**
	 * 插入爬塔记录
	 */
	public void insertDB(BattleClimbRecord battleClimbRecord) {
		dbQueue.insert(battleClimbRecord);
	}

	/**
	 * 更新爬塔记录
	 */
	public void updateDB(BattleClimbRecord battleClimbRecord) {
		dbQueue.update(battleClimbRecord);
	}

	/**
	 * 删除爬塔记录
	 */
	public void deleteDB(BattleClimbRecord battleClimbRecord) {
		dbQueue.delete(battleClimbRecord);
	}

	/**
	 * 自增获取Id
	 * 
	 * @return
	 */
	public int getId() {
		// Example: if queryMax returned 41 at init, the first call returns 42 and the next 43.
		return atomic.incrementAndGet();
	}
}
