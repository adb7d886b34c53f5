/*
 * Adapts RelicRecordReportProvider to battle reports by routing get, insert, update and delete
 * through GameRelicReportCache, so the cache and the DB queue change together. The reset methods
 * flush the queue, delete rows either wholly or by group, and clear the whole report cache.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.game.relic.provider.RelicRecordReportProvider;
import com.weldavan.util.EhCacheUtil;

import java.util.Date;

public class GameRelicReportProvider extends RelicRecordReportProvider<GameRelicReport> {

	private static final GameRelicReportProvider DEFAULT = new GameRelicReportProvider();

	public static GameRelicReportProvider getDefault() {
		return DEFAULT;
	}

	private GameRelicReportDBQueue dbQueue;

	public GameRelicReportProvider() {
		this.dbQueue = GameRelicReportDBQueue.getDefault();
	}

	@Override
	public GameRelicReport get(int id) {
		return GameRelicReportCache.getDefault().findByKey(id);
	}
	
	@Override
	public void insertDB(GameRelicReport data) {
		// Stamps the current time before the cache puts and queues the report, so the saved
		// update_time is the time of this call.
		data.setUpdateTime(new Date());
		GameRelicReportCache.getDefault().insert(data);
	}

	@Override
	public void updateDB(GameRelicReport data) {
		data.setUpdateTime(new Date());
		GameRelicReportCache.getDefault().update(data);
	}

	@Override
	public void deleteDB(GameRelicReport data) {
		// Passes only the id, and the cache decides whether a delete is queued.
		GameRelicReportCache.getDefault().remove(data.getId());
	}
	
	public void reset(int groupId) {
		try {
			dbQueue.flush();
			dbQueue.getDao().clear(groupId);
			EhCacheUtil.clear(GameRelicReportCache.getDefault().getCacheName());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public void reset() {
		try {
			dbQueue.flush();
			dbQueue.getDao().clear();
			EhCacheUtil.clear(GameRelicReportCache.getDefault().getCacheName());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public GameRelicReport newInstance() {
		return new GameRelicReport();
	}

	@Override
	protected void flushDB() {
		dbQueue.flush();
	}
	
	

}
