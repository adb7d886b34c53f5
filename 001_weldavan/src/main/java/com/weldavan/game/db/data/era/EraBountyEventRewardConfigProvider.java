/*
 * Stores the era bounty event reward configs by id and in a type, difficulty and quality tree that
 * holds one config per leaf. load reads all rows through the DAO, runs each config's init, builds
 * both maps locally and then assigns them. getConfig walks the tree and returns null at the first
 * missing level, with no default keys to fall back on.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: EraBountyEventRewardConfigProvider
 * @Description:时代副本事件奖励数据容器
 */
public class EraBountyEventRewardConfigProvider extends AbstractDataProvider<Integer, EraBountyEventRewardConfig> {
	
	private static final EraBountyEventRewardConfigProvider DEFAULT = new EraBountyEventRewardConfigProvider();
	
	/**
	 * @return default
	 */
	public static EraBountyEventRewardConfigProvider getDefault() {
		return DEFAULT;
	}
	
	// type->difficulty->quality->EraBountyEventRewardConfig
	private Map<Integer, Map<Byte, Map<Byte, EraBountyEventRewardConfig>>> tdqMap;
	
	@Override
	public void load() {
		
		Map<Integer, EraBountyEventRewardConfig> dataMap = new HashMap<Integer, EraBountyEventRewardConfig>();
		Map<Integer, Map<Byte, Map<Byte, EraBountyEventRewardConfig>>> tdqMap = new HashMap<Integer, Map<Byte, Map<Byte, EraBountyEventRewardConfig>>>();
		List<EraBountyEventRewardConfig> list = EraBountyEventRewardConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			Map<Byte, Map<Byte, EraBountyEventRewardConfig>> dqMap;
			Map<Byte, EraBountyEventRewardConfig> qMap;
			for (EraBountyEventRewardConfig config : list) {
				config.init();
				// A repeated id replaces the earlier row in dataMap.
				dataMap.put(config.getId(), config);
				dqMap = tdqMap.get(config.getType());
				if (dqMap == null) {
					dqMap = new HashMap<Byte, Map<Byte, EraBountyEventRewardConfig>>();
					tdqMap.put(config.getType(), dqMap);
				}
				qMap = dqMap.get(config.getDifficulty());
				if (qMap == null) {
					qMap = new HashMap<Byte, EraBountyEventRewardConfig>();
					dqMap.put(config.getDifficulty(), qMap);
				}
				// When two rows share type, difficulty and quality, the later one replaces the
				// earlier in the tree, while both stay in dataMap if their ids differ.
				qMap.put(config.getQuality(), config);
			}
		}
		this.dataMap = dataMap;
		this.tdqMap = tdqMap;
		
	}
	
	/**
	 * Example: if only type 2, difficulty 1, quality 3 is loaded, asking for quality 4 under the
	 * same type and difficulty returns null.
	 */
	public EraBountyEventRewardConfig getConfig(int type, byte difficulty, byte quality) {
		Map<Byte, Map<Byte, EraBountyEventRewardConfig>> dqMap = tdqMap.get(type);
		if (dqMap != null) {
			Map<Byte, EraBountyEventRewardConfig> qMap = dqMap.get(difficulty);
			if (qMap != null) {
				return qMap.get(quality);
			}
		}
		return null;
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (EraBountyEventRewardConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
