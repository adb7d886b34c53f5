package com.weldavan.game.base;

import com.weldavan.game.obj.other.ISetItem;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通用集合
 * 
 */
public abstract class AbstractConcurrentSet<K extends Number, T extends ISetItem<K>> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Backed by a ConcurrentHashMap, so an item whose key is null, or a null item, makes put throw
	 * NullPointerException.
	 */
	protected Map<K, T> dataMap = new ConcurrentHashMap<>();

	/**
	 * Every item goes through put; for duplicate keys the last item in the list wins.
	 */
	public AbstractConcurrentSet(List<T> list) {
		for (T t : list) {
			this.put(t);
		}
	}

	/**
	 * 获取所有值
	 * 
	 * @return
	 */
	public Collection<T> values() {
		return this.dataMap.values();
	}

	/**
	 * 获取key集合
	 * 
	 * @return
	 */
	public Set<K> keys() {
		return this.dataMap.keySet();
	}

	/**
	 * 获取集合大小
	 * 
	 * @return
	 */
	public int size() {
		return this.dataMap.size();
	}

	/**
	 * 获取元素
	 * 
	 * @param k
	 * @return
	 */
	public T get(K k) {
		return this.dataMap.get(k);
	}

	/**
	 * 增加一个元素
	 * 
	 * @param t
	 */
	public void put(T t) {
		// init() runs before the item is stored, so the map never holds an uninitialized item.
		t.init();
		this.dataMap.put(t.getKey(), t);
	}

	/**
	 * 移除一个元素
	 * 
	 * @param t
	 * @return 移除的元素，没有时为null
	 */
	public T remove(T t) {
		return this.dataMap.remove(t.getKey());
	}

	/**
	 * 移除一个元素
	 * 
	 * @param t
	 * @return 移除的元素，没有时为null
	 */
	public T remove(K t) {
		return this.dataMap.remove(t);
	}

	/**
	 * 判断是否有元素
	 * 
	 * @param k
	 * @return
	 */
	public boolean containsKey(K k) {
		return this.dataMap.containsKey(k);
	}

	/**
	 * 数据是否为空
	 * 
	 * @return
	 */
	public boolean isEmpty() {
		return this.dataMap.isEmpty();
	}

}
