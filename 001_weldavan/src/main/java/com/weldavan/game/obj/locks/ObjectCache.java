/*
 * Hands out one shared lock object per key, created on the first get and kept until remove; unlike
 * EhObjectCache it has no expiry.
 */
package com.weldavan.game.obj.locks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存OBJECT对象
 * 
 * 
 */
public class ObjectCache<K> {
	/** 存储数据 */
	private Map<K, Object> map;

	public ObjectCache() {
		this.map = new ConcurrentHashMap<K, Object>();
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
			// Rechecking under the lock gives every caller for a key the same object.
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
		// Removal holds the same monitor as creation in get, so it cannot run between get's
		// recheck and its put.
		synchronized (map) {
			map.remove(key);
		}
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

}
