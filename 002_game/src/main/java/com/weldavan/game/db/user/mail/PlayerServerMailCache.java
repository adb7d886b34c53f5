/*
 * Spring cache service that loads a player's server-mail records per player id and caches the
 * PlayerServerMailSet under playerServerMailCache. getDefault hands out the bean looked up through
 * EhCacheUtil by that same name.
 */
package com.weldavan.game.db.user.mail;

import com.weldavan.game.db.cache.IPlayerServerMailCache;
import com.weldavan.game.user.set.PlayerServerMailSet;
import com.weldavan.util.EhCacheUtil;

import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class PlayerServerMailCache implements IPlayerServerMailCache {
	private static final String CACHE_NAME = "playerServerMailCache";
	
	private static IPlayerServerMailCache DEFAULT;
	
	public static IPlayerServerMailCache getDefault() {
		// Lazy lookup with a second null check inside the synchronized block, so concurrent first
		// callers fetch the bean only once.
		if (DEFAULT != null) {
			return DEFAULT;
		}
		
		synchronized ("cacheManager") {
			if (DEFAULT != null) {
				return DEFAULT;
			}

			DEFAULT = (IPlayerServerMailCache) EhCacheUtil.getBean(CACHE_NAME);
		}
		
		return DEFAULT;
	}

	private PlayerServerMailDBQueue dbQueue = PlayerServerMailDBQueue.getDefault();
	
	@Deprecated
	@Override
	public PlayerServerMailSet insert(PlayerServerMailSet value) {
		return value;
	}

	@Deprecated
	@Override
	public PlayerServerMailSet update(PlayerServerMailSet value) {
		return value;
	}

	@Override
	@Cacheable(value = CACHE_NAME, key="#key")
	public PlayerServerMailSet findByKey(Integer key) {
		// Flushes queued writes for this player before querying, because the queue keys pending
		// work by player id; without this, a just-inserted record could be missing from the set
		// that gets cached.
		dbQueue.tryFlushByKey(key);
		List<PlayerServerMail> list = dbQueue.getDao().queryListByKeys(new Object[] { key });
		return new PlayerServerMailSet(list);
	}

	@Override
	@CacheEvict(value = CACHE_NAME, key="#key")
	public PlayerServerMailSet remove(Integer key) {
		// Removes the entry through EhCacheUtil and returns what was removed, while @CacheEvict
		// evicts the same key.
		return (PlayerServerMailSet) EhCacheUtil.remove(CACHE_NAME, key);
	}
	
	@Override
	public String getCacheName() {
		return CACHE_NAME;
	}

}
