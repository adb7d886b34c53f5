/*
 * Caches records by key and remembers failed lookups. get serves the map or calls create under a
 * lock, and a null from create blocks new tries for that key for sixty seconds. put flushes and
 * clears the cache once it is full, at most once a minute. clearOutTime drops expired entries, and
 * resetAll wipes both memory and database. init must run before incrementAndGet, because it seeds
 * the id counter.
 */
package com.weldavan.game.db.manager;

import com.weldavan.game.general.constants.GameConstants;
import com.weldavan.game.obj.battle.AbstractRecordUseItem;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 记录缓存类
 *
 */
public abstract class AbstractRecordCacheProvider<K, V extends AbstractRecordUseItem> {

	protected Logger logger = LoggerFactory.getLogger(getClass());

	protected ReentrantLock lock = new ReentrantLock();

	/**
	 * For each key whose create returned null, holds the time until which get returns null without
	 * trying again.
	 */
	protected Map<K, Long> timeMap = new ConcurrentHashMap<K, Long>();
	
	protected Map<K, V> dataMap = new ConcurrentHashMap<K, V>();
	
	protected long nextTime = System.currentTimeMillis();
	
	protected AtomicInteger atomic;

	public AbstractRecordCacheProvider() {
		RecordCacheManager.getDefault().addProvider(this);
	}

	/**
	 * 初始化
	 */
	public void init() {
		// Seeds the counter from the highest stored id, so with a maximum of 120 the first
		// incrementAndGet yields 121.
		atomic = new AtomicInteger(queryMaxId());
	}
	
	/**
	 * 数据库中最大id
	 * @return
	 */
	protected abstract int queryMaxId();
	
	/**
	 * 获得下一个id
	 * @return
	 */
	public int incrementAndGet() {
		return atomic.incrementAndGet();
	}
	
	/**
	 * 根据id获得数据
	 * @param k
	 * @return
	 */
	public V get(K k) {
		V data = dataMap.get(k);
		if (data == null) {
			Long time = timeMap.get(k);
			if (time != null && time > System.currentTimeMillis()) {
				return null;
			}
			lock.lock();
			try {
				data = dataMap.get(k);
                if (data != null) {
                    return data;
                }
                
                data = create(k);
				if (data != null) {
					data.put();
					dataMap.put(k, data);
				} else {
					// A miss at 1,000,000 ms stores 1,060,000, so calls for that key return null
					// at the time check until then, without taking the lock.
					timeMap.put(k, System.currentTimeMillis() + (60 * 1000));
					return null;
				}
			} finally {
				lock.unlock();
			}
		} else {
			// Only a hit found outside the lock calls use; a newly created record gets put
			// instead, and one found on the locked re-check gets neither.
			data.use();
		}
		return data;
	}
    
    protected abstract V create(K k) ;
    
    /**
     * 添加数据
     * @param v
     */
    public void put(K k, V v) {
    	// Once the map holds RECORD_CACHE_MAX entries and nextTime has passed, flushDB runs and
    	// then every entry is dropped. During the sixty-second wait the map can grow past the cap.
    	// nextTime starts at construction, so the first overflow flushes at once.
    	if (dataMap.size() >= GameConstants.RECORD_CACHE_MAX) {
    		if (nextTime <= System.currentTimeMillis()) {
    			flushDB();
    			dataMap.clear();
    			nextTime = System.currentTimeMillis() + (60 * 1000);
    		}
    	}
       v.put();
       dataMap.put(k, v);
    }

    public Set<K> keys() {
    	return dataMap.keySet();
    }

    public Collection<V> values() {
        return dataMap.values();
    }
    
    public int size() {
    	return dataMap.size();
    }
    
    public boolean isEmpty() {
    	return dataMap.isEmpty();
    }
    
    public void remove(K k) {
    	dataMap.remove(k);
    }
    
    public boolean containsKey(K k) {
    	return dataMap.containsKey(k);
    }
    
    /**
     * 批量更新
     */
    protected abstract void flushDB();
    
    /**
     * 重置数据库
     */
    protected abstract void resetDB();
    
    /**
     * 插入数据库
     * @param value
     */
    protected abstract void insertDB(V value);
    
    /**
	 * 清除超时数据
	 */
	public void clearOutTime(long now) {
		if (dataMap.isEmpty()) {
			return;
		}
		V v = null;
		for (Map.Entry<K, V> entry : dataMap.entrySet()) {
			v = entry.getValue();
			if (v.isOutTime(now)) {
				// ConcurrentHashMap allows removal while iterating; expired entries are dropped
				// without a flushDB.
				dataMap.remove(entry.getKey());
            }
		}
	}
	
	/**
	 * 重置所有数据
	 */
	public void resetAll() {
		logger.info("reset all record : {}", getClass().getSimpleName());
		try {
			// The lock is taken inside the outer try, so any failure while clearing, flushing or
			// resetting is logged and not thrown.
			lock.lock();
			try {
				dataMap.clear();
				flushDB();
				resetDB();
			} finally {
				lock.unlock();
			}
		} catch (Throwable e) {
			logger.error("{}", e);
		}
	}
}
