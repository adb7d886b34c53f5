/*
 * Builds each player's set of era map rows, one per entry in EraConstants.MAP_TYPES. create loads
 * stored rows and inserts any missing type; newInstance inserts a row for every type. Each insert
 * or update goes through the write queue, with update_time stamped first.
 */
package com.weldavan.game.db.user.era;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.general.constants.EraConstants;
import com.weldavan.game.user.set.PlayerEraMapSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerEraMapProvider extends AbstractUserProvider<Integer, PlayerEraMapSet> {

	private static final PlayerEraMapProvider DEFAULT = new PlayerEraMapProvider();

	/**
	 * 获取默认实例;
	 * 
	 * @return
	 */
	public static PlayerEraMapProvider getDefault() {
		return DEFAULT;
	}

	private PlayerEraMapDBQueue dbQueue = PlayerEraMapDBQueue.getDefault();

	@Override
	protected PlayerEraMapSet create(Integer playerId) {
		List<PlayerEraMap> list = this.dbQueue.getDao().queryListByKeys(playerId);
		// A count mismatch takes the repair path. With three types and two stored rows, the
		// missing type gets a fresh row that is inserted and added to the set.
		if (list.size() != EraConstants.MAP_TYPES.length) {
			PlayerEraMapSet set = new PlayerEraMapSet(list);
			for (byte type : EraConstants.MAP_TYPES) {
				// Skipping existing types keeps a loaded row from being replaced by an empty
				// default.
				if (set.containsKey(type)) {
					continue;
				}
				PlayerEraMap data = new PlayerEraMap();
				data.setPlayerId(playerId);
				data.setType(type);
				insertDB(data);
				set.put(data);
			}
			return set;
		} else {
			return new PlayerEraMapSet(list);
		}
	}

	@Override
	protected PlayerEraMapSet newInstance(Integer playerId) {
		List<PlayerEraMap> infos = new ArrayList<>();

		for (byte type : EraConstants.MAP_TYPES) {
			PlayerEraMap data = new PlayerEraMap();
			data.setPlayerId(playerId);
			data.setType(type);
			insertDB(data);
			infos.add(data);
		}
		return new PlayerEraMapSet(infos);
	}

	/**
	 * 获取玩家的地图信息
	 * 
	 * @param playerId
	 * @param type
	 * @return
	 */
	public PlayerEraMap getPlayerEraMap(int playerId, byte type) {
		PlayerEraMapSet set = this.get(playerId);
		PlayerEraMap map = set.get(type);
		return map;
	}

	/**
	 * 插入db
	 * 
	 * @param playerEraMap
	 */
	public void insertDB(PlayerEraMap playerEraMap) {
		// Stamps update_time before queueing, so the stored row carries the time of this call;
		// updateDB does the same.
		playerEraMap.setUpdateTime(new Date());
		this.dbQueue.insert(playerEraMap);
	}

	/**
	 * 更新db
	 * 
	 * @param playerEraMap
	 */
	public void updateDB(PlayerEraMap playerEraMap) {
		playerEraMap.setUpdateTime(new Date());
		this.dbQueue.update(playerEraMap);
	}

	/**
	 * 删除db
	 * 
	 * @param playerEraMap
	 */
	public void deleteDB(PlayerEraMap playerEraMap) {
		this.dbQueue.delete(playerEraMap);
	}

}
