/*
 * Spring-cached store of each guild's GuildWishSet, keyed by guild id in the cache named
 * guildWishCache. On a miss, findByKey flushes queued wish and record writes for that guild, then
 * builds the set from the wish rows and the newest records. remove evicts the entry so the next
 * lookup reloads from the database. insert and update change nothing and return their argument.
 */
package com.weldavan.game.db.user.guild.wish;

import com.weldavan.game.db.cache.IGuildWishCache;
import com.weldavan.game.general.constants.GuildWishConstants;
import com.weldavan.game.user.set.GuildWishSet;
import com.weldavan.util.EhCacheUtil;

import java.util.LinkedList;
import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class GuildWishCache implements IGuildWishCache {
	
	/** 缓存名称 */
	private static final String CACHE_NAME = "guildWishCache";

	private static IGuildWishCache DEFAULT;
	
	/**
	 * Fetches the cache bean once through EhCacheUtil and keeps it, repeating the null check
	 * inside the lock so that concurrent first callers fetch it only once.
	 */
	public static IGuildWishCache getDefault() {
		if(DEFAULT != null) {
			return DEFAULT;
		}
		
		// The lock is an interned string literal, so any other code locking on the same literal
		// shares this monitor.
		synchronized ("cacheManager") {
			if(DEFAULT != null) {
				return DEFAULT;
			}
			
			DEFAULT = (IGuildWishCache) EhCacheUtil.getBean(CACHE_NAME);
		}
		
		return DEFAULT;
	}
	
	/**心愿和许愿队列**/
	private GuildWishDBQueue dbQueue = GuildWishDBQueue.getDefault();
	/** 帮派许愿记录**/
	private GuildWishRecordDBQueue recordDbQueue = GuildWishRecordDBQueue.getDefault();

	@Override
	@Deprecated
	public GuildWishSet insert(GuildWishSet value) {
		return value;
	}

	@Override
	@Deprecated
	public GuildWishSet update(GuildWishSet value) {
		return value;
	}

	@Override
	@Cacheable(value = CACHE_NAME, key = "#key")
	public GuildWishSet findByKey(Integer key) {
		// Flushing both queues for this guild first keeps writes that are still queued from being
		// missed by the reads below.
		dbQueue.tryFlushByKey(key);
		recordDbQueue.tryFlushByKey(key);
		
		List<GuildWish> list = dbQueue.getDao().queryListByKeys(key);
		List<GuildWishRecord> recordList = recordDbQueue.getDao()
				.queryListBySql(key,GuildWishConstants.DEFAULT_WISH_RECORD_SIZE);
		return new GuildWishSet(list, new LinkedList<>(recordList), key);
	}

	@Override
	@CacheEvict(value = CACHE_NAME, key = "#key")
	public GuildWishSet remove(Integer key) {
		return (GuildWishSet) EhCacheUtil.remove(CACHE_NAME, key);
	}

	@Override
	public String getCacheName() {
		return CACHE_NAME;
	}

}
