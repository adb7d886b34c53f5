/*
 * Serves a player's relic battle records through a Spring cache named gameRelicRecordCache,
 * loading them on a miss from GameRelicRecordDaoImpl by way of the shared GameRelicRecordDBQueue.
 * Writes do not pass through here, so entries leave only through remove or the providers'
 * cache-wide clear.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.game.db.cache.IGameRelicRecordCache;
import com.weldavan.util.EhCacheUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class GameRelicRecordCache implements IGameRelicRecordCache {
	private static final String CACHE_NAME = "gameRelicRecordCache";
	private static IGameRelicRecordCache DEFAULT;
	
	public static IGameRelicRecordCache getDefault() {
		if (DEFAULT != null)
			return DEFAULT;
		// Locks on an interned string literal, which is the same monitor
		// GameRelicReportCache.getDefault uses. The second null check stops a thread that waited
		// from looking up the bean again.
		synchronized ("cacheManager") {
			if (DEFAULT != null)
				return DEFAULT;
			DEFAULT = (IGameRelicRecordCache) EhCacheUtil.getBean(CACHE_NAME);
		}
		return DEFAULT;
	}
	
	private GameRelicRecordDBQueue dbQueue;
	
	public GameRelicRecordCache() {
		dbQueue = GameRelicRecordDBQueue.getDefault();
	}

	@Override
	@Deprecated
	public List<GameRelicRecord> insert(List<GameRelicRecord> value) {
		return value;
	}

	@Override
	@Deprecated
	public List<GameRelicRecord> update(List<GameRelicRecord> value) {
		return value;
	}

	@Override
	@Cacheable(value = CACHE_NAME, key = "#key")
	public List<GameRelicRecord> findByKey(Integer key) {
		// Runs before the DAO query so that any work the queue still holds for this key can reach
		// the table first.
		dbQueue.tryFlushByKey(key);
		List<GameRelicRecord> list = new ArrayList<>();
		List<GameRelicRecord> infos = dbQueue.getDao().queryListByPlayerId(key);
		if (!infos.isEmpty()) {
			list.addAll(infos);
		}
		return list;
	}

	@Override
	@CacheEvict(value = CACHE_NAME, key = "#key")
	public List<GameRelicRecord> remove(Integer key) {
		return (List<GameRelicRecord>) EhCacheUtil.remove(CACHE_NAME, key);
	}

	@Override
	public String getCacheName() {
		return CACHE_NAME;
	}

}
