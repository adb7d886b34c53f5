/*
 * Spring-managed cache of each player's siege roles, keyed by player id. findByKey first flushes
 * any queued writes for that player, then loads the player's rows into a GameSiegeRoleSet cached
 * under gameSiegeRoleCache. remove evicts one player's entry.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.game.db.cache.IGameSiegeRoleCache;
import com.weldavan.game.user.set.GameSiegeRoleSet;
import com.weldavan.util.EhCacheUtil;

import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class GameSiegeRoleCache implements IGameSiegeRoleCache {

	private static final String CACHE_NAME = "gameSiegeRoleCache";

	private static IGameSiegeRoleCache DEFAULT;

	/**
	 * Fetches the Spring bean under the cache name, so calls made through it pass through the bean
	 * where the cache annotations take effect; a plain new instance would bypass them.
	 */
	public static IGameSiegeRoleCache getDefault() {
		if (DEFAULT != null) {
			return DEFAULT;
		}
		synchronized ("cacheManager") {
			// 两次判断，保证多线程并发时不会创建多个实例
			if (DEFAULT != null) {
				return DEFAULT;
			}
			DEFAULT = (IGameSiegeRoleCache) EhCacheUtil.getBean(CACHE_NAME);
		}
		return DEFAULT;
	}

	private GameSiegeRoleDBQueue dbQueue = GameSiegeRoleDBQueue.getDefault();

	@Override
	@Deprecated
	public GameSiegeRoleSet insert(GameSiegeRoleSet value) {
		// Returns the argument unchanged and touches neither the cache nor the database.
		return value;
	}

	@Override
	@Deprecated
	public GameSiegeRoleSet update(GameSiegeRoleSet value) {
		return value;
	}

	@Override
	@Cacheable(value = CACHE_NAME, key = "#key")
	public GameSiegeRoleSet findByKey(Integer key) {
		// Flushing this player's queued writes first lets the query see rows still waiting in the
		// queue; the key is the player id, matching GameSiegeRoleDBQueue.getCacheKey.
		dbQueue.tryFlushByKey(key);
		List<GameSiegeRole> list = dbQueue.getDao().queryListByKeys(new Object[] { key });
		return new GameSiegeRoleSet(list);
	}

	@Override
	@CacheEvict(value = CACHE_NAME, key = "#key")
	public GameSiegeRoleSet remove(Integer key) {
		// The entry is removed both here and by the eviction annotation; the return value is
		// whatever EhCacheUtil.remove reports.
		return (GameSiegeRoleSet) EhCacheUtil.remove(CACHE_NAME, key);
	}

	@Override
	public String getCacheName() {
		return CACHE_NAME;
	}

}
