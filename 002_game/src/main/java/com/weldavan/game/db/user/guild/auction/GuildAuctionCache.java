/*
 * Keeps GuildAuction rows in the Spring cache named guildAuctionCache, keyed by auction id, while
 * every insert or update is stamped with the current time and handed to GuildAuctionDBQueue for
 * writing. A lookup that misses the cache first pushes any queued writes for that key to the
 * database, then reads the row, and creates and queues a blank row when none exists, so callers
 * always get an object back. Other classes reach the instance through getDefault, which fetches it
 * once through EhCacheUtil by the cache name and then reuses it.
 */
package com.weldavan.game.db.user.guild.auction;

import com.weldavan.game.db.cache.IGuildAuctionCache;
import com.weldavan.util.EhCacheUtil;

import java.util.Date;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.CachePut;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class GuildAuctionCache implements IGuildAuctionCache {

	// 缓存名
	private static final String CACHE_NAME = "guildAuctionCache";

	/**
	 * Filled lazily by getDefault and shared by all callers after the first lookup.
	 */
	private static IGuildAuctionCache DEFAULT;

	public static IGuildAuctionCache getDefault() {
		if (DEFAULT != null) {
			return DEFAULT;
		}

		// Double-checked lookup: the second test inside the lock stops two threads from both
		// fetching the bean. The lock is the interned literal, so any code locking on the same
		// literal waits here too.
		synchronized ("cacheManager") {
			if (DEFAULT != null) {
				return DEFAULT;
			}

			DEFAULT = (IGuildAuctionCache) EhCacheUtil.getBean(CACHE_NAME);
		}
		return DEFAULT;
	}

	private GuildAuctionDBQueue dbQueue = GuildAuctionDBQueue.getDefault();

	@Override
	@CachePut(value = CACHE_NAME, key = "#value.getId()")
	public GuildAuction insert(GuildAuction value) {
		// The time is set before queuing so the queued row carries it; the same object is returned
		// and becomes the cached value.
		value.setUpdateTime(new Date());
		dbQueue.insert(value);

		return value;
	}

	@Override
	@CachePut(value = CACHE_NAME, key = "#value.getId()")
	public GuildAuction update(GuildAuction value) {
		value.setUpdateTime(new Date());
		dbQueue.update(value);

		return value;
	}

	/**
	 * On a cache miss, tryFlushByKey runs before the query so writes still queued for this id
	 * reach the table and the read does not return stale data.
	 */
	@Override
	@Cacheable(value = CACHE_NAME, key = "#key")
	public GuildAuction findByKey(Long key) {
		// 强制刷盘
		dbQueue.tryFlushByKey(key);

		// 查询数据
		GuildAuction guildAuction = dbQueue.getDao().queryByKey(key);
		// No row for this key: a blank auction with only id and update time is created and queued
		// for insert, so a later update has a row to change.
		if (guildAuction == null) {
			guildAuction = new GuildAuction();
			guildAuction.setId(key);
			guildAuction.setUpdateTime(new Date());

			dbQueue.insert(guildAuction);
		}
		// init runs on both loaded and newly created objects before the result is cached.
		guildAuction.init();
		return guildAuction;
	}

	/**
	 * Removes the entry from the cache only and returns it; no database delete is queued here.
	 */
	@Override
	@CacheEvict(value = CACHE_NAME, key = "#key")
	public GuildAuction remove(Long key) {
		return (GuildAuction) EhCacheUtil.remove(CACHE_NAME, key);
	}

	@Override
	public String getCacheName() {
		return CACHE_NAME;
	}
}
