/*
 * Caches KeyValue records by integer key in the Spring cache keyValueCache, while writes go to the
 * shared KeyValueDBQueue. insert and update queue the write and put the same object in the cache.
 * findByKey reaches the database only on a cache miss.
 */
package com.weldavan.game.db.user.other;

import com.weldavan.game.db.cache.IKeyValueCache;
import com.weldavan.util.EhCacheUtil;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.CachePut;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class KeyValueCache implements IKeyValueCache {

	private final static String CACHE_NAME = "keyValueCache";

	private static IKeyValueCache DEFAULT;

	/**
	 * The second null check inside the lock stops concurrent first callers from each doing the
	 * bean lookup.
	 */
	public static IKeyValueCache getDefault() {
		if (DEFAULT != null) {
			return DEFAULT;
		}
		synchronized ("cacheManager") {
			if (DEFAULT != null) {
				return DEFAULT;
			}
			DEFAULT = (IKeyValueCache) EhCacheUtil.getBean(CACHE_NAME);
		}
		return DEFAULT;
	}

	private KeyValueDBQueue dbQueue = KeyValueDBQueue.getDefault();

	@Override
	@CachePut(value = CACHE_NAME, key = "#value.getKey()")
	public KeyValue insert(KeyValue value) {
		dbQueue.insert(value);
		return value;
	}

	@Override
	@CachePut(value = CACHE_NAME, key = "#value.getKey()")
	public KeyValue update(KeyValue value) {
		dbQueue.update(value);
		return value;
	}

	
	@Override
	@Cacheable(value = CACHE_NAME, key = "#key")
	public KeyValue findByKey(Integer key) {
		// Runs before the DAO read, so that any queued work for this key is handled first.
		dbQueue.tryFlushByKey(key);
		KeyValueDaoImpl dao = dbQueue.getDao();
		KeyValue keyValue = dao.queryByKey(key);
		// On a missing row, key 7 yields KeyValue(7, ""), which is queued for insert and cached as
		// the result.
		if(keyValue == null){
			keyValue = new KeyValue();
			keyValue.setKey(key);
			keyValue.setValue("");
			dbQueue.insert(keyValue);
		}
		return keyValue;
	}

	@Override
	@CacheEvict(value = CACHE_NAME, key = "#key")
	public KeyValue remove(Integer key) {
		return (KeyValue) EhCacheUtil.remove(CACHE_NAME, key);
	}

	@Override
	public String getCacheName() {
		return CACHE_NAME;
	}
}
