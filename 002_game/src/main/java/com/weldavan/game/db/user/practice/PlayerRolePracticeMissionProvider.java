/*
 * Builds and caches each player's set of practice missions. Stored rows are loaded through the DB
 * queue's DAO, and changes are written back through the queue with a fresh update time. create
 * loads the rows and runs initMissions when the count differs from the config's init size or any
 * init-list config lacks a row; newInstance runs initMissions on an empty set. initMissions adds
 * only configs that have no prior mission and no existing row.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.game.db.data.practice.RolePracticeArcanumMissionConfig;
import com.weldavan.game.db.data.practice.RolePracticeArcanumMissionConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerRolePracticeMissionSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerRolePracticeMissionProvider extends AbstractUserProvider<Integer, PlayerRolePracticeMissionSet> {

	private static final PlayerRolePracticeMissionProvider DEFAULT = new PlayerRolePracticeMissionProvider();

	public static PlayerRolePracticeMissionProvider getDefault() {
		return PlayerRolePracticeMissionProvider.DEFAULT;
	}

	private PlayerRolePracticeMissionDBQueue dbQueue = PlayerRolePracticeMissionDBQueue.getDefault();

	private RolePracticeArcanumMissionConfigProvider provider = RolePracticeArcanumMissionConfigProvider.getDefault();

	@Override
	protected PlayerRolePracticeMissionSet create(Integer playerId) {

		List<PlayerRolePracticeMission> list = dbQueue.getDao().queryListByKeys(playerId);

		PlayerRolePracticeMissionSet set = new PlayerRolePracticeMissionSet(list);

		// 验证是否初始化任务
		boolean init = list.size() != provider.getInitSize();
		for (RolePracticeArcanumMissionConfig config : provider.getInitList()) {
			init = init || !set.containsKey(config.getId());
		}
		if (init) {
			// 初始化任务
			this.initMissions(playerId, set);
		}

		return set;
	}

	@Override
	protected PlayerRolePracticeMissionSet newInstance(Integer k) {
		PlayerRolePracticeMissionSet set = new PlayerRolePracticeMissionSet(new ArrayList<>());
		// 初始化任务
		this.initMissions(k, set);

		return set;
	}
	/**
	 * 初始化没有前置任务的任务
	 * @param playerId
	 * @param set
	 */
	private void initMissions(int playerId, PlayerRolePracticeMissionSet set) {
		List<RolePracticeArcanumMissionConfig> initList = provider.getInitList();
		if (initList == null) {
			return;
		}
		for (RolePracticeArcanumMissionConfig config : initList) {
			// A nonzero before id means the mission has a prerequisite, so only prerequisite-free
			// missions are seeded here.
			if (config.getBeforeId() != 0) {
				continue;
			}
			if (set.containsKey(config.getId())) {
				continue;
			}
			PlayerRolePracticeMission mission = new PlayerRolePracticeMission();
			mission.setPlayerId(playerId);
			mission.setMissionId(config.getId());
			mission.setCurrentId(config.getId());
			mission.setUpdateTime(new Date());
			// A new mission starts in state 1, its current id equals its own id, and its type is
			// the config's param.
			mission.setState((byte) 1);
			mission.setType(config.getParam());
			set.put(mission);
			// The mission is put into the set before it is queued. insertDB replaces the update
			// time set above with a new timestamp.
			this.insertDB(mission);
		}
	}

	public void insertDB(PlayerRolePracticeMission data) {
		// 修改修改时间
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerRolePracticeMission data) {
		// 修改修改时间
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerRolePracticeMission data) {
		dbQueue.delete(data);
	}
}
