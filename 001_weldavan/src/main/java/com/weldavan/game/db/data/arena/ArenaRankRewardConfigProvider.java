/*
 * Loads rank reward rows into dataMap keyed by id and finds the row that covers a given type and
 * rank. load must run before init, because init walks dataMap to rewrite each row's rewards
 * through ItemUtil.execFrameRewards.
 */
package com.weldavan.game.db.data.arena;

import com.weldavan.game.db.data.HeadPicFrameConfig;
import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArenaRankRewardConfigProvider extends AbstractDataProvider<Integer, ArenaRankRewardConfig> {

	/** 单例默认. */
	private static final ArenaRankRewardConfigProvider DEFAULT = new ArenaRankRewardConfigProvider();

	/**
	 * 获取单例默认.
	 * 
	 * @return the default
	 */
	public static ArenaRankRewardConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, ArenaRankRewardConfig> dataMap = new HashMap<>(0);
		List<ArenaRankRewardConfig> list = ArenaRankRewardConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (ArenaRankRewardConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}
		
		this.dataMap = dataMap;
	}
	
	/**
	 * 获取段位排名奖励配置
	 */
	public ArenaRankRewardConfig getArenaRankRewardConfig(byte type, int rank) {
		// Linear scan with both range ends inclusive: for type 1 with begin 1 and end 3, rank 3
		// matches and rank 4 does not. If ranges of one type overlap, HashMap iteration order
		// decides which row is returned; no match returns null.
		for (ArenaRankRewardConfig config : dataMap.values()) {
			if (config.getType() == type) {
				if (rank >= config.getBeginRank() && rank <= config.getEndRank()) {
					return config;
				}
			}
		}
		return null;
	}
	
	public void init() {
		String rewards = null;
		// One list is reused while it stays empty. Once entries land in it, the next row gets a
		// new list, so no two rows share a list.
		List<HeadPicFrameConfig> fconfigs = new ArrayList<>();
		for (ArenaRankRewardConfig config : dataMap.values()) {
			// 上一个配置已占用列表时换新列表
			if (!fconfigs.isEmpty()) {
				fconfigs = new ArrayList<>();
			}
			// A null result leaves the row untouched; otherwise the returned text replaces rewards
			// and init parses it again.
			rewards = ItemUtil.execFrameRewards(config.getRewards(), fconfigs);
			if (rewards != null) {
				config.setRewards(rewards);
				// 头像框
				if (!fconfigs.isEmpty()) {
					config.setFrameConfigs(fconfigs);
				}
				config.init();
			}
		}
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (ArenaRankRewardConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return (buffer == null) ? null : buffer.toString();
	}
}
