/*
 * Maps keys to expiring EhDBObject holders and creates missing holders through the subclass's
 * newInstance. Each cache registers itself with the EhDBObjectManager singleton when constructed.
 * That manager's background thread then calls timeOut once a minute to drop holders whose expiry
 * has passed.
 */
package com.weldavan.game.obj.locks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * DB对象的缓存
 * 
 * @param <K>
 * @param <T>
 */
public abstract class EhDBObjectCache<K, T> {
	/** 存储数据 */
	private Map<K, EhDBObject<T>> map;

	public EhDBObjectCache() {
		this.map = new ConcurrentHashMap<K, EhDBObject<T>>();

		// 将数据加入
		EhDBObjectManager.getDefault().addCache(this);
	}

	/**
	 * 根据key获取，如果map里面没有，就生成一个新的放进去
	 * 
	 * @param key
	 * @return
	 */
	public EhDBObject<T> get(K key) {
		EhDBObject<T> obj = map.get(key);
		if (obj == null) {
			// Looking up again under the lock keeps two threads from storing different holders for
			// the same key.
			synchronized (map) {
				obj = map.get(key);

				if (obj == null) {
					obj = newInstance();
					map.put(key, obj);
				}
			}
		}

		return obj;
	}

	/**
	 * 需要子类提供对象构造
	 * 
	 * @return
	 */
	protected abstract EhDBObject<T> newInstance();

	/**
	 * 移除指定对象
	 * 
	 * @param key
	 */
	public void remove(K key) {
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
	 * 由管理者调用，将所有超时的移除，一般需要定时调用
	 * 
	 * @param now
	 */
	public void timeOut(long now) {
		if (map.isEmpty()) {
			return;
		}

		// A holder set at time t is removed by the first sweep at or after t + 90000, so with
		// 60-second sweeps it can stay up to about 150 seconds; a holder whose endTime is still 0
		// goes at the next sweep.
		for (Map.Entry<K, EhDBObject<T>> entry : map.entrySet()) {
			if (entry.getValue().isTimeout(now)) {
				map.remove(entry.getKey());
			}
		}
	}

	public void clear() {
		map.clear();
	}
}
