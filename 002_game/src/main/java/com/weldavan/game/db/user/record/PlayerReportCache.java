/*
 * Spring cache service for each player's report set, keyed by player id. findByKey runs only on a
 * cache miss: it asks the report queue to flush that player's pending writes, then loads the rows.
 * remove evicts the entry. getDefault fetches the container-managed bean, and Spring's caching
 * annotations only take effect on calls made through that bean.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.game.db.cache.IPlayerReportCache;
import com.weldavan.game.user.set.PlayerReportSet;
import com.weldavan.util.EhCacheUtil;

import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class PlayerReportCache implements IPlayerReportCache {

	private static final String CACHE_NAME = "playerReportCache";
	
	private static IPlayerReportCache DEFAULT;

	public static IPlayerReportCache getDefault() {
		if (DEFAULT != null) {
			return DEFAULT;
		}
		
		synchronized ("cacheManager") {
			// The second check inside the lock lets a thread that waited return the bean the
			// previous holder stored instead of fetching it again.
			if (DEFAULT != null) {
				return DEFAULT;
			}
			// The cache name doubles as the bean name; it matches Spring's default name for this
			// @Service class.
			DEFAULT = (IPlayerReportCache)EhCacheUtil.getBean(CACHE_NAME);
		}
		return DEFAULT;
	}
	
	private PlayerReportDBQueue dbQueue;
	
	public PlayerReportCache() {
		this.dbQueue = PlayerReportDBQueue.getDefault();
	}
	
	@Override
	@Deprecated
	public PlayerReportSet insert(PlayerReportSet value) {
		// Returns its argument unchanged and touches neither the cache nor the table.
		return value;
	}

	@Override
	@Deprecated
	public PlayerReportSet update(PlayerReportSet value) {
		return value;
	}

	@Override
	@Cacheable(value = CACHE_NAME, key = "#key")
	public PlayerReportSet findByKey(Integer key) {
		// The flush comes before the query so the loaded set includes this player's writes still
		// waiting in the queue; the queue keys records by player id, the same value as this key.
		dbQueue.tryFlushByKey(key);
		List<PlayerReport> list = dbQueue.getDao().queryListByKeys(new Object[] { key });
		return new PlayerReportSet(list);
	}

	@Override
	@CacheEvict(value = CACHE_NAME, key = "#key")
	public PlayerReportSet remove(Integer key) {
		return (PlayerReportSet) EhCacheUtil.remove(CACHE_NAME, key);
	}

	@Override
	public String getCacheName() {
		return CACHE_NAME;
	}

	
}
