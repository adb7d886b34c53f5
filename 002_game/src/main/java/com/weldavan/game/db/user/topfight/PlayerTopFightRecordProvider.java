/*
 * Serves cached battle-record sets and hands out ids for new records. get reads one set by key
 * from the cache, while find scans every cached set for a single record. Writes are passed to a DB
 * queue instead of being run directly. init must run before getId, because it seeds the counter
 * from the highest stored id. clear wipes the cache, the table and the counter together.
 */
package com.weldavan.game.db.user.topfight;

import com.weldavan.game.db.manager.IGameDataProvider;
import com.weldavan.game.user.set.TopFightRecordSet;
import com.weldavan.util.EhCacheUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 新服传奇战役
 * 
 *
 */
public class PlayerTopFightRecordProvider implements IGameDataProvider{
	private static final PlayerTopFightRecordProvider DEFAULT = new PlayerTopFightRecordProvider();

	public static PlayerTopFightRecordProvider getDefault() {
		return DEFAULT;
	}

	private PlayerTopFightRecordDBQueue dbQueue = PlayerTopFightRecordDBQueue.getDefault();
	
	private AtomicInteger atomic;
	
	public void init() {
		// Seeds the counter from queryMax so the next getId returns one more, e.g. a stored max of
		// 40 gives 41.
		atomic = new AtomicInteger(dbQueue.getDao().queryMax());
	}
	
	public TopFightRecordSet get(Integer key) {
		return PlayerTopFightRecordCache.getDefault().findByKey(key);
	}

	/**
	 * 根据战报id查战报
	 * @param recordId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public PlayerTopFightRecord find(int recordId) {
		// Zero or negative ids count as absent, so no scan is done.
		if(recordId <= 0) {
			return null;
		}
		// Linear search over every cached set and its records; the first record with a matching id
		// wins.
		List<TopFightRecordSet> list = EhCacheUtil.getAllObject(PlayerTopFightRecordCache.getDefault().getCacheName());
		for(TopFightRecordSet set : list) {
			for(PlayerTopFightRecord record : set.getRecords()) {
				if(record.getId() == recordId) {
					return record;
				}
			}
		}
		return null;
	}
	
	public void insertDB(PlayerTopFightRecord data) {
		dbQueue.insert(data);
	}

	public void updateDB(PlayerTopFightRecord data){
		dbQueue.update(data);
	}

	public void deleteDB(PlayerTopFightRecord data) {
		dbQueue.delete(data);
	}
	
	public int getId() {
		// incrementAndGet gives each caller a distinct id even when threads race; after clear the
		// first id is 1.
		return atomic.incrementAndGet();
	}
	
	public void clear() {
		EhCacheUtil.clear(PlayerTopFightRecordCache.getDefault().getCacheName());
		// Empties the table through the DAO as well, so persisted records are removed, not only
		// cached ones.
		dbQueue.getDao().clear();
		atomic.set(0);
	}

}
