/*
 * Caches relic battle reports by id in a Spring cache and keeps that cache in step with the DB
 * queue. insert and update queue the write and put the returned report in the cache. Reads fall
 * back to the DAO on a miss, and remove evicts the entry and queues a delete.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.game.db.cache.IGameRelicReportCache;
import com.weldavan.util.EhCacheUtil;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.CachePut;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class GameRelicReportCache implements IGameRelicReportCache {

	private static final String CACHE_NAME = "gameRelicReportCache";
	private static IGameRelicReportCache DEFAULT;

	public static IGameRelicReportCache getDefault() {
		if (DEFAULT != null)
			return DEFAULT;
		synchronized ("cacheManager") {
			if (DEFAULT != null)
				return DEFAULT;
			DEFAULT = (IGameRelicReportCache) EhCacheUtil.getBean(CACHE_NAME);
		}
		return DEFAULT;
	}

	private GameRelicReportDBQueue dbQueue;

	public GameRelicReportCache() {
		dbQueue = GameRelicReportDBQueue.getDefault();
	}

	@Override
	@CachePut(value = CACHE_NAME, key = "#value.getId()")
	public GameRelicReport insert(GameRelicReport value) {
		dbQueue.insert(value);
		return value;
	}

	@Override
	@CachePut(value = CACHE_NAME, key = "#value.getId()")
	public GameRelicReport update(GameRelicReport value) {
		dbQueue.update(value);
		return value;
	}

	@Override
	@Cacheable(value = CACHE_NAME, key = "#key")
	public GameRelicReport findByKey(Integer key) {
		// Runs before the query so that any work the queue still holds for this id can reach the
		// table first.
		dbQueue.tryFlushByKey(key);
		return dbQueue.getDao().queryByKey(key);
	}

	@Override
	@CacheEvict(value = CACHE_NAME, key = "#key")
	public GameRelicReport remove(Integer key) {
		// Only a report found in the cache gets a queued delete, and a null return means nothing
		// was cached under the key.
		GameRelicReport value = (GameRelicReport) EhCacheUtil.remove(CACHE_NAME, key);
		if (value != null)
			dbQueue.delete(value);
		return value;
	}

	@Override
	public String getCacheName() {
		return CACHE_NAME;
	}

}
