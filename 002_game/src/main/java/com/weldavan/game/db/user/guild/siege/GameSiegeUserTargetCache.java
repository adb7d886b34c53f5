/*
 * Keeps siege attack-target records in a Spring cache keyed by their long ID and sends every write
 * to the shared DB queue. Insert and update queue the write and then put the returned object into
 * the cache under its ID. On a cache miss, findByKey calls the queue's tryFlushByKey for the key,
 * then reads through the DAO. If no row exists, it creates an empty record carrying only that ID
 * and queues it for insert. getDefault fetches the bean once from EhCacheUtil and reuses it
 * afterwards.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.game.db.cache.IGameSiegeUserTargetCache;
import com.weldavan.util.EhCacheUtil;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.CachePut;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class GameSiegeUserTargetCache implements IGameSiegeUserTargetCache {

	private static final String CACHE_NAME = "gameSiegeUserTargetCache";
	private static IGameSiegeUserTargetCache DEFAULT;
	public static IGameSiegeUserTargetCache getDefault() {
		if(DEFAULT != null){
			return DEFAULT;
		}
		// The second null check inside the lock stops two threads that both missed the first check
		// from looking up the bean twice.
		synchronized ("cacheManager") {
			if(DEFAULT != null){
				return DEFAULT;
			}
			DEFAULT = (IGameSiegeUserTargetCache) EhCacheUtil.getBean(CACHE_NAME);
		}
		return DEFAULT;
	}
	
	private GameSiegeUserTargetDBQueue dbQueue = GameSiegeUserTargetDBQueue.getDefault();
	
	@Override
	@CachePut(value = CACHE_NAME,key = "#value.getId()")
	public GameSiegeUserTarget insert(GameSiegeUserTarget value) {
		dbQueue.insert(value);
		return value;
	}

	@Override
	@CachePut(value = CACHE_NAME,key = "#value.getId()")
	public GameSiegeUserTarget update(GameSiegeUserTarget value) {
		dbQueue.update(value);
		return value;
	}

	@Override
	@Cacheable(value = CACHE_NAME,key = "#key")
	public GameSiegeUserTarget findByKey(Long key) {
		// tryFlushByKey on the queue runs before the table is queried for this key.
		dbQueue.tryFlushByKey(key);
		GameSiegeUserTarget data = dbQueue.getDao().queryByKey(key);
		// A missing row is not an error: the caller gets a blank record with only the ID set, and
		// @Cacheable keeps that instance for later lookups.
		if (data == null) {
			data = new GameSiegeUserTarget();
            data.setId(key);
            dbQueue.insert(data);
		}
		return data;
	}

	@Override
	@CacheEvict(value = CACHE_NAME,key = "#key")
	public GameSiegeUserTarget remove(Long key) {
		// Returns whatever EhCacheUtil.remove yields for the key; @CacheEvict then drops the same
		// key from the cache after the call.
		return (GameSiegeUserTarget) EhCacheUtil.remove(CACHE_NAME, key);
	}

	@Override
	public String getCacheName() {
		return CACHE_NAME;
	}

}
