/*
 * Adapts RelicRecordProvider to relic records: reads go through GameRelicRecordCache, while
 * inserts, updates and deletes go to GameRelicRecordDBQueue without touching the cache. The reset
 * methods empty the table, either wholly or by group, and then clear the whole cache.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.game.relic.provider.RelicRecordProvider;
import com.weldavan.util.EhCacheUtil;

import java.util.List;

public class GameRelicRecordProvider extends RelicRecordProvider<GameRelicRecord> {

	private static final GameRelicRecordProvider DEFAULT = new GameRelicRecordProvider();

	public static GameRelicRecordProvider getDefault() {
		return DEFAULT;
	}

	private GameRelicRecordDBQueue dbQueue;

	public GameRelicRecordProvider() {
		this.dbQueue = GameRelicRecordDBQueue.getDefault();
	}

	public List<GameRelicRecord> get(int playerId) {
		return GameRelicRecordCache.getDefault().findByKey(playerId);
	}
	
	@Override
	protected void flushDB() {
		dbQueue.flush();
	}

	@Override
	public void insertDB(GameRelicRecord data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(GameRelicRecord data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(GameRelicRecord data) {
		dbQueue.delete(data);
	}
	
	public void reset(int groupId) {
		try {
			// Flushing first writes out queued records before the delete, so none of them is saved
			// after it. The whole cache is then cleared because its entries are keyed by player,
			// not by group. A failure is printed, not rethrown, and skips the later steps.
			dbQueue.flush();
			dbQueue.getDao().clear(groupId);
			EhCacheUtil.clear(GameRelicRecordCache.getDefault().getCacheName());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public void reset() {
		try {
			dbQueue.flush();
			dbQueue.getDao().clear();
			EhCacheUtil.clear(GameRelicRecordCache.getDefault().getCacheName());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public GameRelicRecord newInstance() {
		return new GameRelicRecord();
	}

	public int queryMaxId() {
		return dbQueue.getDao().queryMaxId();
	}
	

}
