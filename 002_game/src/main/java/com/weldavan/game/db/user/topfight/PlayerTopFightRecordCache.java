/*
 * Spring-managed cache of each player's top-fight records, held as TopFightRecordSet and keyed by
 * player id. A cache miss flushes that player's queued record writes and then loads every record
 * row for the player. Removal evicts the cached set, so the next findByKey reloads it.
 */
package com.weldavan.game.db.user.topfight;

import com.weldavan.game.db.cache.ITopFightRecordCache;
import com.weldavan.game.user.set.TopFightRecordSet;
import com.weldavan.util.EhCacheUtil;

import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class PlayerTopFightRecordCache implements ITopFightRecordCache {
	
	private static final String CACHE_NAME = "playerTopFightRecordCache";
	
	/**
	 * Filled lazily from the EhCacheUtil bean named CACHE_NAME. Calls go through that bean so the
	 * Spring cache annotations on this class take effect.
	 */
	private static ITopFightRecordCache DEFAULT = null;
	
	public static ITopFightRecordCache getDefault() {
		if (DEFAULT != null) {
			return DEFAULT;
		}
		
		// Double-checked: the bean is looked up only when DEFAULT is still null after locking.
		synchronized ("cacheManager") {
			if (DEFAULT != null) {
				return DEFAULT;
			}
			
			DEFAULT = (ITopFightRecordCache)EhCacheUtil.getBean(CACHE_NAME);
		}
		
		return DEFAULT;
	}
	
	private PlayerTopFightRecordDBQueue dbQueue;

	public PlayerTopFightRecordCache() {
		dbQueue = PlayerTopFightRecordDBQueue.getDefault();
	}

	@Override
	@Deprecated
	public TopFightRecordSet insert(TopFightRecordSet value) {
		return value;
	}

	@Override
	@Deprecated
	public TopFightRecordSet update(TopFightRecordSet value) {
		return value;
	}

	@Override
	@Cacheable(value = CACHE_NAME, key = "#key")
	public TopFightRecordSet findByKey(Integer key) {
		// Queued records for this player are written first, so the query below also returns
		// records that were queued but not yet saved.
		dbQueue.tryFlushByKey(key);
		List<PlayerTopFightRecord> list = PlayerTopFightRecordDaoImpl.getDefault().queryListByKeys(new Object[] { key });
		return new TopFightRecordSet(list);
	}

	/**
	 * EhCacheUtil.remove returns the cached set, and the annotation evicts the same key once the
	 * method finishes.
	 */
	@Override
	@CacheEvict(value = CACHE_NAME, key = "#key")
	public TopFightRecordSet remove(Integer key) {
		return (TopFightRecordSet) EhCacheUtil.remove(CACHE_NAME, key);
	}

	@Override
	public String getCacheName() {
		return CACHE_NAME;
	}

}
