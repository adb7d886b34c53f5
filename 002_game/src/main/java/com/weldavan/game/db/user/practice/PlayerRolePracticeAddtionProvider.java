/*
 * Builds each player's PlayerRolePracticeAddtionSet from the database and seeds it with starting
 * additions from RolePracticeAdditionConfigProvider. create loads the player's rows and seeds only
 * when fewer than getInitSize exist, while newInstance seeds an empty set. Each insert and update
 * is stamped with the current time and handed to the shared DB queue.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.game.db.data.practice.RolePracticeAdditionConfig;
import com.weldavan.game.db.data.practice.RolePracticeAdditionConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerRolePracticeAddtionSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerRolePracticeAddtionProvider extends AbstractUserProvider<Integer, PlayerRolePracticeAddtionSet> {

	private static final PlayerRolePracticeAddtionProvider DEFAULT = new PlayerRolePracticeAddtionProvider();

	public static PlayerRolePracticeAddtionProvider getDefault() {
		return DEFAULT;
	}

	private PlayerRolePracticeAddtionDBQueue dbQueue = PlayerRolePracticeAddtionDBQueue.getDefault();
	private RolePracticeAdditionConfigProvider provider = RolePracticeAdditionConfigProvider.getDefault();

	@Override
	protected PlayerRolePracticeAddtionSet create(Integer playerId) {
		List<PlayerRolePracticeAddtion> list = dbQueue.getDao()
				.queryListByKeys(new Object[] { playerId });
		PlayerRolePracticeAddtionSet set = new PlayerRolePracticeAddtionSet(list);
		// With an init size of 3 and 2 stored rows, initAddtion runs and adds only the configs
		// still missing; with 3 or more rows, nothing is checked.
		if (list.size() < provider.getInitSize()) {
			initAddtion(playerId, set);
		}
		return set;
	}

	@Override
	protected PlayerRolePracticeAddtionSet newInstance(Integer k) {
		// Starts from an empty list without reading the database.
		PlayerRolePracticeAddtionSet set = new PlayerRolePracticeAddtionSet(new ArrayList<>());
		initAddtion(k, set);
		return set;
	}

	private void initAddtion(int playerId, PlayerRolePracticeAddtionSet set) {
		List<RolePracticeAdditionConfig> initList = provider.getInitList();
		// A null config list seeds nothing.
		if (initList != null) {
			for (RolePracticeAdditionConfig config : initList) {
				// Only configs with beforeId 0 are seeded, and a config id already in the set is
				// skipped, so repeated calls add no duplicates.
				if (config.getBeforeId() == 0 && !set.containsKey(config.getId())) {
					PlayerRolePracticeAddtion addtion = new PlayerRolePracticeAddtion();
					addtion.setPlayerId(playerId);
					addtion.setAddtionId(config.getId());
					addtion.setCurrentId(config.getId());
					addtion.setUpdateTime(new Date());
					addtion.setType(config.getType());
					set.put(addtion);
					insertDB(addtion);
				}
			}
		}
	}

	/**
	 * DB中插入数据
	 * 
	 * @param data
	 */
	public void insertDB(PlayerRolePracticeAddtion data) {
		// 添加获取时间
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerRolePracticeAddtion data) {
		// 设置更新时间
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerRolePracticeAddtion data) {
		// Unlike insert and update, deletion sets no timestamp.
		dbQueue.delete(data);
	}
}
