/*
 * Spring-cached loader of a GuildMercenaryRoleSet per player id. findByKey flushes pending queued
 * writes for the key, reads the rows through GuildMercenaryRoleDaoImpl and caches the set under
 * guildMercenaryRoleCache until remove evicts it. insert and update return their argument without
 * touching the cache.
 */
package com.weldavan.game.db.user.guild.mercenary;

import com.weldavan.game.db.cache.IGuildMercenaryRoleCache;
import com.weldavan.game.user.set.GuildMercenaryRoleSet;
import com.weldavan.util.EhCacheUtil;

import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

/**
 * 借出的佣兵
 */
@Service
public class GuildMercenaryRoleCache implements IGuildMercenaryRoleCache {

	/** 缓存名称 */
	private final static String CACHE_NAME = "guildMercenaryRoleCache";

	private static IGuildMercenaryRoleCache DEFAULT;

	/**
	 * 获取服务类
	 * 
	 * @return
	 */
	public static IGuildMercenaryRoleCache getDefault() {
		if (DEFAULT != null)
			return DEFAULT;

		// Locks on an interned string literal, so the lock is shared with any other code that
		// synchronizes on the same literal, such as GuildMercenaryTargetCache.
		synchronized ("cacheManager") {
			if (DEFAULT != null)
				return DEFAULT;

			// The cache annotations act only on calls made through the Spring-managed bean, which
			// is why callers use this lookup rather than a new instance.
			DEFAULT = (IGuildMercenaryRoleCache) EhCacheUtil.getBean(CACHE_NAME);
		}

		return DEFAULT;
	}

	private GuildMercenaryRoleDBQueue dbQueue = GuildMercenaryRoleDBQueue.getDefault();

	@Override
	@Deprecated
	public GuildMercenaryRoleSet insert(GuildMercenaryRoleSet value) {
		return value;
	}

	@Override
	@Deprecated
	public GuildMercenaryRoleSet update(GuildMercenaryRoleSet value) {
		return value;
	}

	@Cacheable(value = CACHE_NAME, key = "#key")
	@Override
	public GuildMercenaryRoleSet findByKey(Integer key) {
		// Flushing first makes the query see writes still waiting in the queue; without it, a
		// fresh load could miss them and cache a stale set.
		dbQueue.tryFlushByKey(key);

		List<GuildMercenaryRole> list = GuildMercenaryRoleDaoImpl.getDefault().queryListByKeys(new Object[] { key });

		return new GuildMercenaryRoleSet(list);
	}

	@CacheEvict(value = CACHE_NAME, key = "#key")
	@Override
	public GuildMercenaryRoleSet remove(Integer key) {
		return (GuildMercenaryRoleSet) EhCacheUtil.remove(CACHE_NAME, key);
	}

	@Override
	public String getCacheName() {
		return CACHE_NAME;
	}

}
