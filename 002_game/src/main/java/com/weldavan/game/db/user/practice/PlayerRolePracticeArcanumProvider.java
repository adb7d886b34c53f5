/*
 * Builds and caches each player's set of arcanum practice records, one per goods config of type 3.
 * Rows are loaded through the DB queue's DAO, and changes are written back through the queue.
 * create loads the stored rows and tops up any config that lacks a row, while newInstance starts
 * from an empty set and adds a row for every config. Each new row is queued for insert and put
 * into the set in the same step, so the cache and the queue stay in step.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.game.db.data.practice.RolePracticeGoodsConfig;
import com.weldavan.game.db.data.practice.RolePracticeGoodsConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerRolePracticeArcanumSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerRolePracticeArcanumProvider
		extends AbstractUserProvider<Integer, PlayerRolePracticeArcanumSet> {

	private static final PlayerRolePracticeArcanumProvider DEFAULT = new PlayerRolePracticeArcanumProvider();

	public static PlayerRolePracticeArcanumProvider getDefault() {
		return PlayerRolePracticeArcanumProvider.DEFAULT;
	}

	private PlayerRolePracticeArcanumDBQueue dbQueue = PlayerRolePracticeArcanumDBQueue.getDefault();

	private RolePracticeGoodsConfigProvider provider = RolePracticeGoodsConfigProvider.getDefault();

	@Override
	protected PlayerRolePracticeArcanumSet create(Integer playerId) {
		List<PlayerRolePracticeArcanum> list = dbQueue.getDao().queryListByKeys(playerId);

		PlayerRolePracticeArcanumSet set = new PlayerRolePracticeArcanumSet(list);

		// 获取类型3的物品配置
		List<RolePracticeGoodsConfig> configs = provider.getTypeConfigs(3);
		// A row count that differs from the config count, or a config without a row, triggers a
		// top-up. initArcanum skips ids already present, so only the missing configs get new rows.
		boolean init = list.size() != configs.size();
		for (RolePracticeGoodsConfig config : configs) {
			init = init || !set.containsKey(config.getId());
		}
		if (init) {
			// 初始化
			this.initArcanum(playerId, set, configs);
		}

		return set;
	}

	@Override
	protected PlayerRolePracticeArcanumSet newInstance(Integer k) {
		PlayerRolePracticeArcanumSet set = new PlayerRolePracticeArcanumSet(new ArrayList<>());
		// 获取类型3的物品配置
		List<RolePracticeGoodsConfig> configs = provider.getTypeConfigs(3);
		// 初始化
		this.initArcanum(k, set, configs);

		return set;
	}
	/**
	 * 初始化
	 * @param playerId
	 * @param set
	 * @param configs
	 */
	public void initArcanum(int playerId, PlayerRolePracticeArcanumSet set, List<RolePracticeGoodsConfig> configs) {
		// Example: configs with ids 1, 2 and 3 and a set already holding 2 add rows for 1 and 3
		// only. A stored row whose id is no longer among the configs is kept.
		for (RolePracticeGoodsConfig config : configs) {
			if (set.containsKey(config.getId())) {
				continue;
			}
			PlayerRolePracticeArcanum arcanum = new PlayerRolePracticeArcanum();
			arcanum.setPlayerId(playerId);
			arcanum.setArcanumId(config.getId());
			// New rows go straight to dbQueue.insert rather than through insertDB, so this method
			// does not stamp their update time.
			dbQueue.insert(arcanum);
			set.put(arcanum);
		}
	}


	public void insertDB(PlayerRolePracticeArcanum data) {
		// 修改修改时间
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerRolePracticeArcanum data) {
		// 修改修改时间
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerRolePracticeArcanum data) {
		// Deletion leaves the update time untouched.
		dbQueue.delete(data);
	}
}
