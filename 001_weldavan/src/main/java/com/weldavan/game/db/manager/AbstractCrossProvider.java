/*
 * Fills a concurrent map lazily from create. get reads without locking and takes the shared lock
 * only on a miss; the other methods read or change the map directly, without the lock.
 */
package com.weldavan.game.db.manager;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AbstractCrossProvider<K, V> extends AbstractCrossBaseProvider<K, V> {
	
	protected ReentrantLock lock = new ReentrantLock();
	
	protected final Map<K, V> dataMap = new ConcurrentHashMap<K, V>();
	
	public V get(K k) {
		V v = dataMap.get(k);
		// Looking the key up again under the lock stops two threads that missed on the same key
		// from both calling create. The one lock covers all keys, so creates for different keys
		// also run one at a time.
		if (v == null) {
			lock.lock();
			try {
				v = dataMap.get(k);
                if (v != null) {
                    return v;
                }
                
				v = create(k);
				if (v != null) {
					dataMap.put(k, v);
				} else {
					// A null from create is not stored, so the next get for that key tries create
					// again.
					return null;
				}
			} finally {
				lock.unlock();
			}
		}
		return v;
    }
	
	public V getByNotCreate(K k) {
        return dataMap.get(k);
    }
	
	protected abstract V create(K k) ;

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

    public int size() {
        return dataMap.size();
    }

    public boolean isEmpty() {
        return dataMap.isEmpty();
    }

    public V remove(K k) {
    	return dataMap.remove(k);
    }

    public Map<K, V> getDataMap() {
        return dataMap;
    }
}
