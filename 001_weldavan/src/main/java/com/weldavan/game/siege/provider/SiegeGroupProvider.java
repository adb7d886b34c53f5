/*
 * Caches siege groups by group id, filled from storage by init and created on demand by get.
 * remove drops a group from memory and deletes its record; persistence and creation come from
 * subclasses.
 */
package com.weldavan.game.siege.provider;

import com.weldavan.game.siege.info.SiegeGroup;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 军团攻坚战 : 分组信息
 */
public abstract class SiegeGroupProvider<T extends SiegeGroup> {

	private Map<Integer, T> groupMap = new ConcurrentHashMap<>();

	public void init() {
		List<T> infos = loadAll();
		for (T info : infos) {
			groupMap.put(info.getGroupId(), info);
		}
	}

	/**
	 * @param groupId
	 * @return 分组信息
	 */
	public T get(int groupId) {
		// Double-checked lookup: only one thread creates a missing group. If create returns null,
		// nothing is cached and null is returned, so a later call tries again.
		T data = groupMap.get(groupId);
		if (data == null) {
			synchronized (groupMap) {
				data = groupMap.get(groupId);
				if (data == null) {
					data = create(groupId);
					if (data == null) {
						return null;
					}
					groupMap.put(data.getGroupId(), data);
				}
			}
		}

		return data;
	}

	public boolean isEmpty() {
		return groupMap.isEmpty();
	}

	/*************************************************************************/
	protected abstract T create(int groupId);

	protected abstract List<T> loadAll();

	public abstract void insertDB(T data);

	public abstract void updateDB(T data);

	public abstract void deleteDB(T data);

	/**
	 * The database delete runs only when the group was actually in memory.
	 */
	public T remove(int groupId) {
		T data = groupMap.remove(groupId);
		if (data != null) {
			deleteDB(data);
		}
		return data;
	}

	/**
	 * @return the values
	 */
	public Collection<T> values() {
		return groupMap.values();
	}

}
