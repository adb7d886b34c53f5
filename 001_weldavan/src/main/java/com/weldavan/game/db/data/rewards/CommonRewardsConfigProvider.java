/*
 * Groups common-reward rows into lists keyed by type and finds the row whose rank range holds a
 * given rank. load builds the grouping and publishes it in one assignment. init then reads dataMap
 * and rewrites each row's rewards, pulling frame entries out into that row's frame list, so it
 * needs load to have run first. checkData joins every row's check message.
 */
package com.weldavan.game.db.data.rewards;

import com.weldavan.game.db.data.HeadPicFrameConfig;
import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [DBTable] 公共奖励
 */
public class CommonRewardsConfigProvider extends AbstractDataProvider<Integer, List<CommonRewardsConfig>> {

	private static final CommonRewardsConfigProvider DEFAULT = new CommonRewardsConfigProvider();

	public static CommonRewardsConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, List<CommonRewardsConfig>> dataMap = new HashMap<>(0);
		List<CommonRewardsConfig> list = CommonRewardsConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			// Rows keep the order queryAll returned them in, and that order decides which row wins
			// when rank ranges overlap.
			List<CommonRewardsConfig> _list = null;
			for (CommonRewardsConfig config : list) {
				_list = dataMap.get(config.getType());
				if (_list == null) {
					_list = new ArrayList<>();
					dataMap.put(config.getType(), _list);
				}
				config.init();
				_list.add(config);
			}
		}

		this.dataMap = dataMap;
	}
	
	/**
	 * 获取排名所在区间的奖励配置
	 */
	public CommonRewardsConfig getCommonRewards(int rank, int type) {
		List<CommonRewardsConfig> awards = get(type);
		if (awards == null || awards.isEmpty()) {
			return null;
		}
		for (CommonRewardsConfig config : awards) {
			if (config.getMinRank() <= rank && config.getMaxRank() >= rank) {
				return config;
			}
		}		
		return null;
	}

	/**
	 * 拆分奖励中的头像框配置
	 */
	public void init() {
		String rewards = null;
		List<HeadPicFrameConfig> fconfigs = new ArrayList<HeadPicFrameConfig>();
		for (List<CommonRewardsConfig> list : dataMap.values()) {
			for (CommonRewardsConfig config : list) {
				// A new list is made once the previous one is non-empty, since that list may have
				// been handed to a config; this keeps configs from sharing one frame list.
				if (!fconfigs.isEmpty()) {
					fconfigs = new ArrayList<HeadPicFrameConfig>();
				}
				rewards = ItemUtil.execFrameRewards(config.getRewards(), fconfigs);
				// A null result leaves the row's rewards and frame list unchanged.
				if (rewards != null) {
					config.setRewards(rewards);
					if (!fconfigs.isEmpty()) {
						config.setFrameConfigs(fconfigs);
					}
					
					config.init();
				}
			}
		}
	}
	@Override
	public String checkData() {
		StringBuffer buffer = null;

		for (List<CommonRewardsConfig> configs : dataMap.values()) {
			for (CommonRewardsConfig config : configs) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}

		return buffer == null ? null : buffer.toString();
	}
	
}
