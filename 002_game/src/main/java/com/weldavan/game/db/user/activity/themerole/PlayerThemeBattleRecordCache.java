/*
 * Per-player cache of theme battle record sets, stored under the player id. On a miss, findByKey
 * merges rows read from the database with records still waiting in the write queue, so a written
 * but unflushed record still appears in the result. insert and update do no work of their own;
 * their annotations put the given set into the cache under its player id.
 */
package com.weldavan.game.db.user.activity.themerole;

import com.weldavan.game.db.cache.IPlayerThemeBattleRecordCache;
import com.weldavan.util.EhCacheUtil;

import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.CachePut;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

/**
 * 玩家主题战斗记录缓存
 */
@Service
public class PlayerThemeBattleRecordCache implements IPlayerThemeBattleRecordCache {
	
	/** 缓存名称 **/
	private static final String CACHE_NAME = "playerThemeBattleRecordCache";
	
	/** 默认DB缓存 **/
	private static IPlayerThemeBattleRecordCache DEFAULT;
	
	/**
	 * 获取默认实现类
	 * @return
	 */
	public static IPlayerThemeBattleRecordCache  getDefault() {
		// Double-checked lookup: the bean is fetched from EhCacheUtil by the cache name once, then
		// reused on later calls.
		if (DEFAULT != null) {
			return DEFAULT;
		}
		
		synchronized ("cacheManager") {
			if (DEFAULT != null) {
				return DEFAULT;
			}
			
			DEFAULT = (IPlayerThemeBattleRecordCache) EhCacheUtil.getBean(CACHE_NAME);
		}
		
		return DEFAULT;
	}
	/** 战斗记录数据库队列 **/
	private final PlayerThemeBattleRecordDBQueue dbQueue ;
	public PlayerThemeBattleRecordCache(){
		dbQueue = PlayerThemeBattleRecordDBQueue.getDefault();
	}
	
	@Override
	@CachePut(value = CACHE_NAME, key = "#value.getPlayerId()")
	public PlayerThemeBattleRecordSet insert(PlayerThemeBattleRecordSet value) {
		return value;
	}
	
	@Override
	@CachePut(value = CACHE_NAME, key = "#value.getPlayerId()")
	public PlayerThemeBattleRecordSet update(PlayerThemeBattleRecordSet value) {
		return value;
	}
	
	@Override
	@Cacheable(value = CACHE_NAME, key = "#key")
	public PlayerThemeBattleRecordSet findByKey(Integer key) {
		// Runs only on a cache miss. Example: stored rows for activities 1 and 2 plus a queued
		// record for activity 2 give stored 1 and queued 2. Either list may be null or empty; if
		// both are, the returned set is empty, not null.
		List<PlayerThemeBattleRecord> cacheList = dbQueue.findDBQueue(key);
		List<PlayerThemeBattleRecord> dbList = dbQueue.getDao().queryListByKeys(new Object[] { key });
		List<PlayerThemeBattleRecord> all = null;
		if (dbList!=null && !dbList.isEmpty()) {
			all = dbList;
		}
		if (cacheList!=null && !cacheList.isEmpty()) {
			if (all==null) {
				all = cacheList;
			}else{
				// A queued record is newer than its stored row, which it replaces.
				all.removeAll(cacheList);
				all.addAll(cacheList);
			}
		}
		return new PlayerThemeBattleRecordSet(key, all);
	}
	
	/**
	 * Returns whatever EhCacheUtil.remove gives back for the key; the annotation also evicts that
	 * key from the cache.
	 */
	@Override
	@CacheEvict(value = CACHE_NAME, key = "#key")
	public PlayerThemeBattleRecordSet remove(Integer key) {
		return (PlayerThemeBattleRecordSet) EhCacheUtil.remove(CACHE_NAME, key);
	}
	
	@Override
	public String getCacheName() {
		return CACHE_NAME;
	}
	
}
