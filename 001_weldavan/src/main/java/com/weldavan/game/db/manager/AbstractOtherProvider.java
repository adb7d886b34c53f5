/*
 * Per-key cache registered with GameUserManager. get returns the cached value or builds one with
 * create under a lock, then passes it to the getInit hook. clearData empties the map under the
 * same lock and can re-run init.
 */
package com.weldavan.game.db.manager;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AbstractOtherProvider<K, V> implements IGameDataProvider {
	
	protected ReentrantLock lock = new ReentrantLock();
	
	protected final Map<K, V> dataMap = new ConcurrentHashMap<K, V>();
	
	public AbstractOtherProvider() {
		GameUserManager.getDefault().addProvider(this);
	}
	
	@Override
	public void init() {
		
	}
	
	public V get(K k) {
		V v = dataMap.get(k);
		// The key is looked up again under the lock, so concurrent callers for one key call create
		// once. A null from create is not cached, and get then returns null without calling
		// getInit.
		if (v == null) {
			lock.lock();
			try {
				v = dataMap.get(k);
                if (v == null) {
                    v = create(k);
                    if (v != null) {
                        dataMap.put(k, v);
                    } else {
                        return null;
                    }
                }
			} finally {
				lock.unlock();
			}
		}
		// getInit runs on every successful get, for cached and newly created values alike, and
		// outside the lock.
		getInit(k, v);
		return v;
    }
	
	public Collection<K> keys() {
        return dataMap.keySet();
    }

    public Collection<V> values() {
        return dataMap.values();
    }
    
    public boolean containsKey(K k) {
        return dataMap.containsKey(k);
    }
	
    public void put(K k, V v) {
        dataMap.put(k, v);
    }
    
    public boolean isEmpty() {
    	return dataMap.isEmpty();
    }
    
    public int size() {
    	return dataMap.size();
    }
    
    public V remove(K k) {
    	return dataMap.remove(k);
    }
    
    public Map<K, V> getDataMap() {
        return dataMap;
    }
    
    /**
	 * 创建
	 * @param k
	 * @return
	 */
	protected abstract V create(K k);
	
	/**
	 * 取出时初始化
	 * @param k
	 * @param v
	 */
	protected void getInit(K k, V v) {
		
	}
	
	/**
	 * 重置
	 */
	public void reset() {
	}
	
	/**
	 * 清除数据
	 * @param init 重置属性
	 */
	public void clearData(boolean init) {
		lock.lock();
		try {
			dataMap.clear();
			if (init) {
				init();
			}
		} finally {
			lock.unlock();
		}
	}
	
	
}
