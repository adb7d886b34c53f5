/*
 * Spring cache service for each player's report-target set, keyed by player id. findByKey runs
 * only on a cache miss: it asks the target queue to flush that player's pending writes, then loads
 * the rows. remove evicts the entry. getDefault looks up the container-managed bean, since
 * Spring's caching annotations only apply to calls made through it.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.game.db.cache.IPlayerReportTargetCache;
import com.weldavan.game.user.set.PlayerReportTargetSet;
import com.weldavan.util.EhCacheUtil;

import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

/**
 * 玩家举报目标
 */
@Service
public class PlayerReportTargetCache implements IPlayerReportTargetCache {

	private static final String CACHE_NAME = "playerReportTargetCache";

	private static IPlayerReportTargetCache DEFAULT;

	public static IPlayerReportTargetCache getDefault() {
		if (DEFAULT != null) {
			return DEFAULT;
		}

		synchronized ("cacheManager") {
			// Rechecked under the lock so a thread that waited reuses the bean stored by the
			// previous holder.
			if (DEFAULT != null) {
				return DEFAULT;
			}
			// The cache name is also the bean name; it matches Spring's default name for this
			// @Service class.
			DEFAULT = (IPlayerReportTargetCache) EhCacheUtil.getBean(CACHE_NAME);
		}
		return DEFAULT;
	}

	private final PlayerReportTargetDBQueue dbQueue;

	public PlayerReportTargetCache() {
		this.dbQueue = PlayerReportTargetDBQueue.getDefault();
	}

	@Override
	@Deprecated
	public PlayerReportTargetSet insert(PlayerReportTargetSet value) {
		// Returns the argument as given; no cache entry or row changes.
		return value;
	}

	@Override
	@Deprecated
	public PlayerReportTargetSet update(PlayerReportTargetSet value) {
		return value;
	}

	@Override
	@Cacheable(value = CACHE_NAME, key = "#key")
	public PlayerReportTargetSet findByKey(Integer key) {
		// Flushing first makes the query see this player's writes still queued, since the queue
		// keys them by the same player id.
		dbQueue.tryFlushByKey(key);
		List<PlayerReportTarget> list = dbQueue.getDao().queryListByKeys(new Object[] { key });
		return new PlayerReportTargetSet(list);
	}

	@Override
	@CacheEvict(value = CACHE_NAME, key = "#key")
	public PlayerReportTargetSet remove(Integer key) {
		return (PlayerReportTargetSet) EhCacheUtil.remove(CACHE_NAME, key);
	}

	@Override
	public String getCacheName() {
		return CACHE_NAME;
	}

}
