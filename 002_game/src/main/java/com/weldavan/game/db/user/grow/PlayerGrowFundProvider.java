/*
 * Builds and persists a player's growth funds in PlayerGrowFundSet, keyed by fund type, and fills
 * in rows for the types in GrowFundRechargeConfigProvider's configs. create loads the stored rows
 * and tops up missing types. newInstance starts empty and adds the configured types. Each added
 * row is inactive and is passed to the queue for insert.
 */
package com.weldavan.game.db.user.grow;

import com.weldavan.game.db.data.grow.GrowFundRechargeConfig;
import com.weldavan.game.db.data.grow.GrowFundRechargeConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerGrowFundSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlayerGrowFundProvider extends AbstractUserProvider<Integer, PlayerGrowFundSet> {
	
	private static final PlayerGrowFundProvider DEFAULT = new PlayerGrowFundProvider();
	
	public static PlayerGrowFundProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerGrowFundDBQueue dbQueue = PlayerGrowFundDBQueue.getDefault();
	private GrowFundRechargeConfigProvider growFundRechargeConfigProvider = GrowFundRechargeConfigProvider.getDefault();

	/**
	 * 说明: 根据id创建
	 */
	@Override
	protected PlayerGrowFundSet create(Integer playerId) {
		List<PlayerGrowFund> list = dbQueue.getDao().queryListByKeys(playerId);
		PlayerGrowFundSet set = new PlayerGrowFundSet(list);
		// Top-up runs only when fewer rows are stored than there are configs. For example, 2
		// stored rows against 3 configs triggers it, while 3 rows against 3 configs skips it
		// whatever types the rows hold.
		if (list.size() < growFundRechargeConfigProvider.values().size()) {
			initGrowFunds(playerId, set);
		}
		return set;
	}

	/**
	 * 说明: 根据id创建
	 */
	@Override
	protected PlayerGrowFundSet newInstance(Integer playerId) {
		PlayerGrowFundSet set = new PlayerGrowFundSet(new ArrayList<PlayerGrowFund>());
		initGrowFunds(playerId, set);
		return set;
	}
	
	/**
	 * 初始化成长基金
	 */
	private void initGrowFunds(int playerId, PlayerGrowFundSet set) {
		Collection<GrowFundRechargeConfig> configs = GrowFundRechargeConfigProvider.getDefault().values();
		if (configs != null) {
			for (GrowFundRechargeConfig config : configs) {
				// Types already in the set are skipped, so only missing ones are created and
				// inserted; the set is keyed by each row's type.
				if (!set.containsKey(config.getType())) {
					PlayerGrowFund data = new PlayerGrowFund();
					data.setPlayerId(playerId);
					data.setActive(false);
					data.setType(config.getType());
					set.put(data);
					insertDB(data);
				}
			}
		}
	}
	
	public void insertDB(PlayerGrowFund data) {
		dbQueue.insert(data);
	}
	
	public void updateDB(PlayerGrowFund data) {
		dbQueue.update(data);
	}
	
	public void deleteDB(PlayerGrowFund data) {
		dbQueue.delete(data);
	}

}
