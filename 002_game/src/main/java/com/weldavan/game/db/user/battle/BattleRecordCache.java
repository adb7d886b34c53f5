/*
 * Spring-managed cache of single battle records keyed by id, writing through BattleRecordDBQueue.
 * insert and update queue the write and then @CachePut stores the returned record under its id.
 * findByKey flushes pending writes for the id before it reads, and remove evicts. getDefault
 * resolves the proxied bean by cache name so that these annotations apply.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.game.db.cache.IBattleRecordCache;
import com.weldavan.util.EhCacheUtil;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.CachePut;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class BattleRecordCache implements IBattleRecordCache {

	private static final String CACHE_NAME = "battleRecordCache";

	private static IBattleRecordCache DEFAULT;

	public static IBattleRecordCache getDefault() {
		if (DEFAULT != null) {
			return DEFAULT;
		}
		// The interned literal is the same lock object that BattleClimbRecordCache.getDefault
		// uses.
		synchronized ("cacheManager") {
			if (DEFAULT != null) {
				return DEFAULT;
			}

			DEFAULT = (IBattleRecordCache) EhCacheUtil.getBean(CACHE_NAME);
		}
		return DEFAULT;
	}

	private BattleRecordDBQueue dbQueue = BattleRecordDBQueue.getDefault();

	@Override
	@CachePut(value = CACHE_NAME, key = "#value.getId()")
	public BattleRecord insert(BattleRecord value) {
		dbQueue.insert(value);
		return value;
	}

	@Override
	@CachePut(value = CACHE_NAME, key = "#value.getId()")
	public BattleRecord update(BattleRecord value) {
		dbQueue.update(value);
		return value;
	}

	@Override
	@Cacheable(value = CACHE_NAME, key = "#key")
	public BattleRecord findByKey(Integer key) {
		// Flushing before the query means a record that is still waiting in the queue is in the
		// database when it is read.
		dbQueue.tryFlushByKey(key);
		return dbQueue.getDao().queryByKey(key);
	}

	@Override
	@CacheEvict(value = CACHE_NAME, key = "#key")
	public BattleRecord remove(Integer key) {
		// Returns whatever was cached, and @CacheEvict removes the entry once the method returns.
		return (BattleRecord) EhCacheUtil.remove(CACHE_NAME, key);
	}

	@Override
	public String getCacheName() {
		return CACHE_NAME;
	}
}
