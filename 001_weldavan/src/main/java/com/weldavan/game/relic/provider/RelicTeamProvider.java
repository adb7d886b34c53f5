/*
 * Caches each player's relic teams keyed by formation type. They are loaded on the first get and
 * topped up so that every type in GUILD_RELIC_FORMATIONS exists, with missing ones inserted as new
 * rows. get with a formation type also opens a closed team once the service's checkOpen agrees,
 * checking at most once per five seconds. The reset methods only drop cached players, so the next
 * get reloads them from storage.
 */
package com.weldavan.game.relic.provider;

import com.weldavan.game.db.manager.AbstractPlayWayProvider;
import com.weldavan.game.general.constants.FormationConstants;
import com.weldavan.game.relic.RelicManager;
import com.weldavan.game.relic.info.RelicTeam;
import com.weldavan.game.relic.info.RelicUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class RelicTeamProvider<T extends RelicTeam> extends AbstractPlayWayProvider<T> {

	/** 遗物星球 */
	protected Map<Integer, Map<Integer, T>> dataMap = new ConcurrentHashMap<>();

	/**
	 * 获取
	 * 
	 * @param playerId
	 * @return
	 */
	public Map<Integer, T> get(int playerId) {
		Map<Integer, T> data = dataMap.get(playerId);
		if (data != null) {
			return data;
		}

		synchronized (dataMap) {
			data = dataMap.get(playerId);
			if (data != null) {
				return data;
			}

			data = create(playerId);
			if (data != null) {
				dataMap.put(playerId, data);
			}
			return data;
		}
	}

	/**
	 * 创建
	 * 
	 * @param playerId
	 * @return
	 */
	protected Map<Integer, T> create(int playerId) {
		List<T> list = queryList(playerId);
		Map<Integer, T> map = new HashMap<>();
		for (T data : list) {
			map.put(data.getFormationType(), data);
		}
		
		// 补充没有的阵型类型
		for (int type : FormationConstants.GUILD_RELIC_FORMATIONS) {
			if (map.containsKey(type)) {
				continue;
			}
			
			T data = newInstance();
			data.setPlayerId(playerId);
			data.setFormationType(type);
			insertDB(data);
			map.put(type, data);
		}
		return map;
	}
	
	public T get(int playerId, int formationType) {
		Map<Integer, T> map = get(playerId);
		T data = map.get(formationType);
		if (data != null && !data.isOpen()) {
			// lastTime holds the earliest time of the next check; zero means it was never checked.
			if (data.getLastTime() == 0 || data.getLastTime() < System.currentTimeMillis()) {
				// Set before checkOpen is called, so a failed check is not retried for 5000 ms.
				data.setLastTime(System.currentTimeMillis() + 5000);
				if (RelicManager.service.checkOpen(playerId, formationType)) {
					data.setOpen(true);
					updateDB(data);
				}
			}
		}
		return data;
	}

	/**
	 * 查询
	 * 
	 * @param playerId
	 * @return
	 */
	protected abstract List<T> queryList(int playerId);
	

	/**
	 * 重置
	 */
	public void reset(int groupId) {
		try {
			RelicUser relicUser = null;
			// ConcurrentHashMap key views allow removal during iteration; players with no relic
			// user, or in the given group, are dropped.
			for (Integer playerId : dataMap.keySet()) {
				relicUser = RelicManager.user.get(playerId);
				if (relicUser == null || relicUser.getGroupId() == groupId) {
					dataMap.remove(playerId);
				}
			}
		} catch (Throwable e) {
			// Errors are printed and swallowed, so reset never throws.
			e.printStackTrace();
		}
	}
	
	/**
	 * 重置
	 */
	public void reset() {
		try {
			dataMap.clear();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
