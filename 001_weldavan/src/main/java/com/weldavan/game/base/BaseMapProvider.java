/*
 * Wraps a map that a subclass must assign to dataMap. get, put, keys, remove and containsKey use
 * it directly, while values, size and isEmpty treat a null map as empty, with values returning
 * null.
 */
package com.weldavan.game.base;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public abstract class BaseMapProvider<K, V> {
	
	protected Map<K, V> dataMap;
	
	public V get(K key) {
		return dataMap.get(key);
	}
	
	public void put(K key, V value) {
		dataMap.put(key, value);
	}
	
	public Set<K> keys() {
		return dataMap.keySet();
	}
	 
	public Collection<V> values() {
		return dataMap == null ? null : dataMap.values();
	}
	
	public int size() {
		return dataMap == null ? 0 : dataMap.size();
	}
	
	public boolean isEmpty() {
		return (dataMap == null || dataMap.isEmpty()) ? true : false;
	}
	
	public void remove(K key) {
		dataMap.remove(key);
	}
	
	public boolean containsKey(K key) {
		return dataMap.containsKey(key);
	}
	
}
