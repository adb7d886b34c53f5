/*
 * Spring-cached loader of a GuildMercenaryTargetSet per player id. findByKey flushes queued writes
 * for the key, reads rows through GuildMercenaryTargetDaoImpl and caches the set under
 * guildMercenaryTargetCache until remove evicts it. insert and update return their argument
 * without touching the cache.
 */
package com.weldavan.game.db.user.guild.mercenary;

import com.weldavan.game.db.cache.IGuildMercenaryTargetCache;
import com.weldavan.game.user.set.GuildMercenaryTargetSet;
import com.weldavan.util.EhCacheUtil;

import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

/**
 * 借出的佣兵
 */
@Service
public class GuildMercenaryTargetCache implements IGuildMercenaryTargetCache {

	/** 缓存名称 */
	private final static String CACHE_NAME = "guildMercenaryTargetCache";

	private static IGuildMercenaryTargetCache DEFAULT;

	/**
	 * 获取服务类
	 * 
	 * @return
	 */
	public static IGuildMercenaryTargetCache getDefault() {
		if (DEFAULT != null)
			return DEFAULT;

		// This is the same interned literal that GuildMercenaryRoleCache locks on, so both
		// getDefault calls share one lock.
		synchronized ("cacheManager") {
			if (DEFAULT != null)
				return DEFAULT;

			DEFAULT = (IGuildMercenaryTargetCache) EhCacheUtil.getBean(CACHE_NAME);
		}

		return DEFAULT;
	}

	private GuildMercenaryTargetDBQueue dbQueue = GuildMercenaryTargetDBQueue.getDefault();

	@Override
	@Deprecated
	public GuildMercenaryTargetSet insert(GuildMercenaryTargetSet value) {
		return value;
	}

	@Override
	@Deprecated
	public GuildMercenaryTargetSet update(GuildMercenaryTargetSet value) {
		return value;
	}

	@Cacheable(value = CACHE_NAME, key = "#key")
	@Override
	public GuildMercenaryTargetSet findByKey(Integer key) {
		// Flushing before the read lets the loaded, and then cached, set include writes still
		// waiting in GuildMercenaryTargetDBQueue.
		dbQueue.tryFlushByKey(key);

		List<GuildMercenaryTarget> list = GuildMercenaryTargetDaoImpl.getDefault().queryListByKeys(new Object[] { key });

		return new GuildMercenaryTargetSet(list);
	}

	@CacheEvict(value = CACHE_NAME, key = "#key")
	@Override
	public GuildMercenaryTargetSet remove(Integer key) {
		// Evicts by key through the annotation and also removes the entry directly through
		// EhCacheUtil.
		return (GuildMercenaryTargetSet) EhCacheUtil.remove(CACHE_NAME, key);
	}

	@Override
	public String getCacheName() {
		return CACHE_NAME;
	}

}
