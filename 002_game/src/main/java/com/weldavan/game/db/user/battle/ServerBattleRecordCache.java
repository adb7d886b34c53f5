/*
 * A Spring-cached front for battle replays backed by the replay write queue. insert and update
 * queue the write and put the returned record in the cache under its id. findByKey runs only on a
 * cache miss. Callers should use getDefault, which fetches the Spring bean so the cache
 * annotations take effect.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.game.db.cache.IServerBattleRecordCache;
import com.weldavan.util.EhCacheUtil;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.CachePut;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class ServerBattleRecordCache implements IServerBattleRecordCache {

	private static final String CACHE_NAME = "serverBattleRecordCache";
	
	/**单例*/ 
	private static IServerBattleRecordCache DEFAULT;
	/**
	 * The second check inside the lock stops two threads that both saw null from each fetching the
	 * bean.
	 */
	public static IServerBattleRecordCache getDefault() {
		if(DEFAULT != null) return DEFAULT;
		synchronized ("cacheManager") {
			if(DEFAULT != null) return DEFAULT;
			DEFAULT = (IServerBattleRecordCache) EhCacheUtil.getBean(CACHE_NAME);
		}
		return DEFAULT;
	}
	
	private ServerBattleRecordDBQueue dbQueue = ServerBattleRecordDBQueue.getDefault();
	
	@Override
	@CachePut(value=CACHE_NAME, key="#value.getId()")
	public ServerBattleRecord insert(ServerBattleRecord value) {
		dbQueue.insert(value);
		return value;
	}

	@Override
	@CachePut(value=CACHE_NAME, key="#value.getId()")
	public ServerBattleRecord update(ServerBattleRecord value) {
		dbQueue.update(value);
		return value;
	}

	@Override
	@Cacheable(value=CACHE_NAME, key="#key")
	public ServerBattleRecord findByKey(Integer key) {
		// A write for this id may still be queued, so it is flushed first to make the database
		// read find it.
		dbQueue.tryFlushByKey(key);
		return dbQueue.getDao().queryByKey(key);
	}

	@Override
	@CacheEvict(value=CACHE_NAME, key="#key")
	public ServerBattleRecord remove(Integer key) {
		return EhCacheUtil.remove(CACHE_NAME, key);
	}

	@Override
	public String getCacheName() {
		return CACHE_NAME;
	}

}
