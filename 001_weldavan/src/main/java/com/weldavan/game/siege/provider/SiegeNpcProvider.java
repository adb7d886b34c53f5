package com.weldavan.game.siege.provider;

import com.weldavan.game.siege.info.SiegeNpc;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 军团攻坚战 : 要塞守军NPC
 * One npc row per fortress of a group, keyed by group id and then by siege id.
 */
public abstract class SiegeNpcProvider<T extends SiegeNpc> {

	/** 组 - 要塞 = NPC */
	protected Map<Integer, Map<Integer, T>> dataMap = new ConcurrentHashMap<>();

	public Map<Integer, T> getMap(int groupId) {
		Map<Integer, T> map = dataMap.get(groupId);
		if (map == null) {
			synchronized (dataMap) {
				map = dataMap.get(groupId);
				if (map == null) {
					map = new ConcurrentHashMap<>();
					for (T data : loadAll(groupId)) {
						map.put(data.getSiegeId(), data);
					}
					// An empty group is not cached, so the next call asks again.
					if (!map.isEmpty()) {
						dataMap.put(groupId, map);
					}
				}
			}
		}
		return map;
	}

	/*************************************************************************/
	/**
	 * The group's npcs from the database, created there first when the group has none.
	 */
	protected abstract List<T> loadAll(int groupId);

	/**
	 * 守军血量和战力
	 *
	 * @return { hp, power } for new npcs of the group, or null to use the defaults
	 */
	public abstract Object[] getNpcHpPower(int groupId);

	public abstract void updateDB(T data);

}
