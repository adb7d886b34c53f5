/*
 * Loads and persists each player's siege mission rows, keyed by player id, on top of
 * AbstractUserProvider. create reads the player's stored rows through the queue's DAO. Both create
 * and newInstance rely on initMissions so that every mission in GuildSiegeMissionConfigProvider
 * ends up with a row, and each new row is queued for insert and put into the set together.
 * insertDB, updateDB and deleteDB only hand rows to PlayerSiegeMissionDBQueue, while getAll and
 * reset flush that queue before calling the DAO directly.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.game.db.data.guild.siege.GuildSiegeMissionConfig;
import com.weldavan.game.db.data.guild.siege.GuildSiegeMissionConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerSiegeMissionSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻城战任务数据提供者
 * 
 */
public class PlayerSiegeMissionProvider extends AbstractUserProvider<Integer, PlayerSiegeMissionSet> {

	/** 本实例 */
	private static final PlayerSiegeMissionProvider DEFAULT = new PlayerSiegeMissionProvider();
	
	/**
	 * 获取本实例
	 * @return DEFAULT
	 */
	public static PlayerSiegeMissionProvider getDefault(){
		return DEFAULT;
	}
	
	// 数据存储队列
	private PlayerSiegeMissionDBQueue dbQueue = PlayerSiegeMissionDBQueue.getDefault();
	// 攻城战任务配表数据
	private GuildSiegeMissionConfigProvider guildSiegeMissionConfigProvider = GuildSiegeMissionConfigProvider.getDefault();

	@Override
	protected PlayerSiegeMissionSet create(Integer pId) {
		List<PlayerSiegeMission> list = dbQueue.getDao().queryListByKeys(pId);
		// 创建set
		PlayerSiegeMissionSet set = new PlayerSiegeMissionSet(list);
		// 判断是否需要初始化
		if (hasMissingMissions(set)) {
			// Each config id is checked against the set, so any configured mission without a
			// stored row triggers initialisation. initMissions adds rows only for missing
			// config ids.
			initMissions(pId, set);
		}
		return set;
	}

	@Override
	protected PlayerSiegeMissionSet newInstance(Integer pId) {
		PlayerSiegeMissionSet set = new PlayerSiegeMissionSet(new ArrayList<PlayerSiegeMission>());
		// 初始化任务数据
		initMissions(pId, set);
		return set;
	}

	/**
	 * Returns true at the first config id with no entry in the set, and false when every id is
	 * present or the config is empty; for example, config ids 1, 2, 3 against stored 1, 3 stop at
	 * 2.
	 */
	private boolean hasMissingMissions(PlayerSiegeMissionSet set) {
		for (GuildSiegeMissionConfig config : guildSiegeMissionConfigProvider.values()) {
			if (!set.containsKey(config.getId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 任务初始化
	 * 
	 * @param pId
	 * @param set
	 */
	private void initMissions(int pId, PlayerSiegeMissionSet set) {
		// Skipping ids already in the set keeps a rerun from duplicating rows: with stored 1 and
		// 3, only mission 2 is built with status 0, queued for insert and added to the set.
		for (GuildSiegeMissionConfig config : guildSiegeMissionConfigProvider.values()) {
			if (set.containsKey(config.getId())) {
				continue;
			}
			
			// 创建任务
			PlayerSiegeMission mission = new PlayerSiegeMission();
			mission.setPlayerId(pId);
			mission.setMissionId(config.getId());
			mission.setStatus((byte)0);
			
			// 存储数据
			insertDB(mission);
			set.put(mission);
		}
	}

	/**
	 * DB存储
	 * 
	 * @param playerSiegeMission
	 */
	public void insertDB(PlayerSiegeMission playerSiegeMission) {
		dbQueue.insert(playerSiegeMission);
	}

	/**
	 * 数据更新
	 * 
	 * @param playerSiegeMission
	 */
	public void updateDB(PlayerSiegeMission playerSiegeMission) {
		dbQueue.update(playerSiegeMission);
	}

	/**
	 * 任务数据删除
	 * 
	 * @param playerSiegeMission
	 */
	public void deleteDB(PlayerSiegeMission playerSiegeMission) {
		dbQueue.delete(playerSiegeMission);
	}

	/**
	 * 获取任务数据
	 * 
	 * @return
	 */
	public List<PlayerSiegeMission> getAll(byte status) {
		// Flushing first lets the status query see rows still waiting in the queue.
		dbQueue.flush();
		
		return dbQueue.getDao().getAll(status);
	}
	
	/**
	 * 重置数据
	 */
	public void reset() {
		// The queue is flushed before the DAO reset and the in-memory map is cleared last, so
		// later lookups rebuild each set through create from the reset table.
		dbQueue.flush();
		dbQueue.getDao().reset();
		dataMap.clear();
	}
	
}
