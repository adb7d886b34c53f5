/*
 * Hands out one lock object per key, created on first request, with an optional expiry kept in a
 * separate map. putTime records a deadline 60 seconds ahead, and timeOut drops both the lock
 * object and its deadline once that deadline has passed. Keys never given a deadline stay until
 * remove or clear. Nothing here schedules timeOut, so it runs only when a caller invokes it.
 */
package com.weldavan.game.obj.locks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存OBJECT对象，用来加锁
 * 用于数据库锁
 */
public class EhObjectCache<K> {
	
	/** 保留时间，默认是1分钟 */
	private long time = 60000L;
	
	/** 存储数据 */
	private Map<K, Object> map;

	/** 存储超时数据 */
	private Map<K, Long> timeMap;
	
	public EhObjectCache() {
		this.map = new ConcurrentHashMap<K, Object>();
		
		this.timeMap = new ConcurrentHashMap<K, Long>();
	}
	
	/**
	 * 根据key获取，如果map里面没有，就生成一个新的放进去
	 * 
	 * @param key
	 * @return
	 */
	public Object get(K key) {
		Object obj = map.get(key);
		if (obj == null) {
			// Locking and rechecking gives every caller for a key the same object, which is what
			// lets that object serve as a lock.
			synchronized (map) {
				obj = map.get(key);

				if (obj == null) {
					obj = new Object();
					map.put(key, obj);
				}
			}
		}

		return obj;
	}
	
	/**
	 * 移除指定对象
	 * 
	 * @param key
	 */
	public void remove(K key) {
		// Only the lock object is removed; any deadline for the key stays in timeMap until
		// removeTime or timeOut.
		map.remove(key);
	}

	/**
	 * 是否包含KEY
	 * 
	 * @param key
	 * @return
	 */
	public boolean containsKey(K key) {
		return map.containsKey(key);
	}
	
	
	/**
	 * 是否缓存了超时时间
	 * @param key
	 * @return
	 */
	public boolean isPutTime(K key) {
		return timeMap.containsKey(key);
	}
	
	/**
	 * 放进超时时间
	 * @param key
	 */
	public void putTime(K key) {
		Long obj = timeMap.get(key);
		// An existing deadline is kept, so repeated putTime calls do not extend it: a deadline put
		// at time t expires at t + 60000 whatever later calls do.
		if (obj == null) {
			synchronized (timeMap) {
				obj = timeMap.get(key);

				if (obj == null) {
					obj = new Long(System.currentTimeMillis() + time);
					timeMap.put(key, obj);
				}
			}
		}
	}
	/**
	 * 移除指定的超时时间
	 * 
	 * @param key
	 */
	public void removeTime(K key) {
		timeMap.remove(key);
	}
	
	/**
	 * 由管理者调用，将所有超时的移除，一般需要定时调用
	 * 
	 * @param now
	 */
	public void timeOut(long now) {
		if (timeMap.isEmpty()) {
			return;
		}
		
		K key = null;
		for (Map.Entry<K, Long> entry : timeMap.entrySet()) {
			if (entry.getValue() <= now) {
				
				key = entry.getKey();
				// Once the lock object is removed, the next get for this key creates a new one, so
				// threads still holding the old object no longer share a lock with later callers.
				map.remove(key);
				timeMap.remove(key);
			}
		}
	}
	
	public void clear() {
		map.clear();
		timeMap.clear();
	}
}
