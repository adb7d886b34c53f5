/*
 * Single entry point for the god-fight history, cached under the fixed key 10010 so that the full
 * history lives in one cache entry.
 */
package com.weldavan.game.db.user.godfight.history;

import com.weldavan.util.EhCacheUtil;

/**
 * 神魔对战历史数据提供
 *
 */
public class GodFightHistoryProvider {

	private static final GodFightHistoryProvider DEFAULT = new GodFightHistoryProvider();

	public static GodFightHistoryProvider getDefault() {
		return DEFAULT;
	}
	
	private static final int CACHE_KEY = 10010;
	
	public GodFightHistorySet getGodFightHistorySet() {
		return GodFightHistoryCache.getDefault().findByKey(CACHE_KEY);
	}
	
	public void clear() {
		EhCacheUtil.clear(GodFightHistoryCache.getDefault().getCacheName());
		// With the cache just cleared, this call reloads and caches a fresh set. Emptying its
		// collections keeps the cached copy empty before the tables themselves are cleared.
		GodFightHistorySet set = getGodFightHistorySet();
		set.getScoreHistoryMap().clear();
		set.getWarHistoryList().clear();

		GodFightScoreHistoryDaoImpl.getDefault().clear();
		GodFightWarBattleRecordHistoryDaoImpl.getDefault().clear();
		GodFightWarHistoryDaoImpl.getDefault().clear();
	}

}
