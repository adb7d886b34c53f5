/*
 * Per-user cache registered with GameUserManager. get returns a stored value or builds one with
 * create under a lock, then calls getReset and tells it whether this call did the creating.
 * registInit adds a value from newInstance instead, and the reset hooks are empty defaults.
 * clearData empties the map under the lock and can re-run init.
 */
package com.weldavan.game.db.manager;

import com.weldavan.game.obj.user.IUser;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AbstractUserProvider<K, V> implements IGameDataProvider {
	
	protected ReentrantLock lock = new ReentrantLock();
	
	protected final Map<K, V> dataMap = new ConcurrentHashMap<K, V>();
	
	public AbstractUserProvider() {
		GameUserManager.getDefault().addProvider(this);
	}
	
	@Override
	public void init() {
		
	}
	
	public V get(K k) {
		boolean create = false;
		V v = dataMap.get(k);
		if (v == null) {
			lock.lock();
			try {
				v = dataMap.get(k);
                // Because of the re-check under the lock, only one of several callers that missed
                // on the same key runs create and sees create set to true.
                if (v == null) {
                    v = create(k);
                    if (v != null) {
                        dataMap.put(k, v);
                        create = true;
                    } else {
                        return null;
                    }
                }
			} finally {
				lock.unlock();
			}
		}
		// getReset runs outside the lock on every successful get; create is true only on the call
		// that stored the value.
		getReset(k, v, create);
		return v;
    }
	
	public V getByNotCreate(K k) {
        return dataMap.get(k);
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
	 * 根据id创建新的对象
	 * @param k
	 * @return
	 */
	protected abstract V newInstance(K k);
	
   /**
    * 注册新ID，生成id对应的V对象
    * @param k
    */
	public void registInit(K k) {
		// registInit neither locks nor calls create or getReset; an existing key, or a null from
		// newInstance, leaves the map unchanged.
		if (dataMap.containsKey(k)) {
			return;
		}
		V v = newInstance(k);
		if (v == null) {
			return;
		}
		dataMap.put(k, v);
	}
	
	/**
	 * 重置前
	 * 
	 */
	public void resetBefore() {
		
	}
	
	/**
	 * 重置
	 */
	public void reset(IUser user, boolean auto) {
	}
	
	/**
	 * 重置后
	 */
	public void resetAfter() {
	}
	
	/**
	 * 重置数据库
	 */
	public void resetDB() {
		
	}
	
	/**
	 * 取出时重置
	 * @param v
	 * @param create
	 */
	protected void getReset(K k, V v, boolean create) {
		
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
