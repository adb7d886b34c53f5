/*
 * Keeps, per player ID, a map of time-limited NPC formation entries keyed by long ID, loaded from
 * storage by create on the first get. add stores a one-formation entry in memory and in storage,
 * and remove deletes it from both. When check is true, get runs timeoutRemove, which drops entries
 * whose isTimeout holds for the current time. The inner maps are plain HashMaps, so each write to
 * them is made while holding that map's lock.
 */
package com.weldavan.game.relic.provider;

import com.weldavan.game.db.manager.AbstractPlayWayProvider;
import com.weldavan.game.obj.other.RoleNpcFormation;
import com.weldavan.game.relic.info.RelicDies;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class RelicDiesProvider<T extends RelicDies> extends AbstractPlayWayProvider<T> {

	/** 遗物星球 */
	protected Map<Integer, Map<Long, T>> dataMap = new ConcurrentHashMap<>();

	/**
	 * 获取
	 * 
	 * @param playerId
	 * @param check
	 * @return
	 */
	public Map<Long, T> get(int playerId, boolean check) {
		// A cached map skips the lock but is still pruned when check is set.
		Map<Long, T> data = dataMap.get(playerId);
		if (data != null) {
			timeoutRemove(data, check);
			return data;
		}

		// The second read under the lock keeps concurrent first calls for one player from loading
		// it twice.
		synchronized (dataMap) {
			data = dataMap.get(playerId);
			if (data == null) {
				data = create(playerId);
				if (data != null) {
					dataMap.put(playerId, data);
				}
			}
		}
		timeoutRemove(data, check);
		return data;
	}

	/**
	 * 添加
	 */
	public void add(int playerId, long id, RoleNpcFormation roleFormation, Date endTime) {
		T data = newInstance();
		data.setId(id);
		data.setPlayerId(playerId);
		data.setRoleFormationArray(new RoleNpcFormation[] { roleFormation });
		data.setEndTime(endTime);
		// Passes false, so no expiry sweep runs while adding.
		Map<Long, T> map = get(playerId, false);
		synchronized (map) {
			map.put(id, data);
		}
		insertDB(data);
	}

	public void remove(T data) {
		Map<Long, T> map = dataMap.get(data.getPlayerId());
		if (map != null) {
			synchronized (map) {
				map.remove(data.getId());
			}
		}
		deleteDB(data);
	}

	/**
	 * 创建
	 * 
	 * @param playerId
	 * @return
	 */
	protected Map<Long, T> create(int playerId) {
		List<T> list = queryList(playerId);
		Map<Long, T> map = new HashMap<>();
		for (T data : list) {
			data.init();
			map.put(data.getId(), data);
		}
		return map;
	}

	/**
	 * 查询
	 * 
	 * @param playerId
	 * @return
	 */
	protected abstract List<T> queryList(int playerId);
	
	/**
	 * Iterates a copy of the values so entries can be removed from the map inside the loop; each
	 * expired entry is also deleted from storage.
	 */
	public void timeoutRemove(Map<Long, T> map, boolean check) {
		if (!check || map.isEmpty()) {
			return;
		}
		long now = System.currentTimeMillis();
		for (T data : new ArrayList<>(map.values())) {
			if (data.isTimeout(now)) {
				synchronized (map) {
					map.remove(data.getId());
				}
				deleteDB(data);
			}
		}
	}

	/**
	 * 重置
	 * @param groupId
	 */
	public abstract void reset(int groupId);
	/**
	 * 全部重置
	 */
	public abstract void reset();
}
