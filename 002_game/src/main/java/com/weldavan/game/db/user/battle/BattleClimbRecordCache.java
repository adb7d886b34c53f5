/*
 * Spring-managed cache of climb record sets keyed by climb id, backed by the battle climb record
 * DB queue and dao. findByKey loads all rows for one climb into a set that Spring caches under
 * battleClimbRecordCache, and remove evicts that entry. insert and update are no-ops that return
 * their argument.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.game.db.cache.IBattleClimbRecordCache;
import com.weldavan.game.user.set.BattleClimbRecordSet;
import com.weldavan.util.EhCacheUtil;

import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class BattleClimbRecordCache implements IBattleClimbRecordCache {

	private static final String CACHE_NAME = "battleClimbRecordCache";

	private static IBattleClimbRecordCache DEFAULT;

	/**
	 * The instance is fetched as a bean by cache name so that callers go through Spring's proxy,
	 * where the caching annotations take effect; double-checked lazy init.
	 */
	public static IBattleClimbRecordCache getDefault() {
		if (DEFAULT != null) {
			return DEFAULT;
		}
		// The literal is interned, so this lock is the same object that
		// BattleRecordCache.getDefault locks on.
		synchronized ("cacheManager") {
			if (DEFAULT != null) {
				return DEFAULT;
			}

			DEFAULT = (IBattleClimbRecordCache) EhCacheUtil.getBean(CACHE_NAME);
		}
		return DEFAULT;
	}

	private BattleClimbRecordDBQueue dbQueue = BattleClimbRecordDBQueue.getDefault();

	@Override
	@Deprecated
	public BattleClimbRecordSet insert(BattleClimbRecordSet value) {
		return value;
	}

	@Override
	@Deprecated
	public BattleClimbRecordSet update(BattleClimbRecordSet value) {
		return value;
	}

	@Override
	@Cacheable(value = CACHE_NAME, key = "#key")
	public BattleClimbRecordSet findByKey(Integer key) {
		// Pending queued writes for this climb are flushed first so that the query that follows
		// sees them; the key is the climb id the queue groups by.
		dbQueue.tryFlushByKey(key);
		List<BattleClimbRecord> list = BattleClimbRecordDaoImpl.getDefault().queryListByKeys(key);
		return new BattleClimbRecordSet(list);
	}

	@Override
	@CacheEvict(value = CACHE_NAME, key = "#key")
	public BattleClimbRecordSet remove(Integer key) {
		// Returns the cached set, if any, and @CacheEvict then drops the entry after the method
		// returns.
		return (BattleClimbRecordSet) EhCacheUtil.remove(CACHE_NAME, key);
	}

	@Override
	public String getCacheName() {
		return CACHE_NAME;
	}

}
