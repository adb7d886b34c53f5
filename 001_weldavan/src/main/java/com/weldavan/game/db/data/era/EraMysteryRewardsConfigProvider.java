/*
 * Loads the mystery reward rows and calls init on each so their rewards are parsed, then indexes
 * them by id and by type then difficulty. get, types and getTdMap all read that nested map.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 时代改造奖励
 *
 */
public class EraMysteryRewardsConfigProvider extends AbstractDataProvider<Integer, EraMysteryRewardsConfig> {

	private static final EraMysteryRewardsConfigProvider DEFAULT = new EraMysteryRewardsConfigProvider();

	/**
	 * The outer key is type and the inner key is difficulty, and each pair maps to one config.
	 */
	private Map<Byte, Map<Byte, EraMysteryRewardsConfig>> tdMap;

	public static EraMysteryRewardsConfigProvider getDefault() {
		return DEFAULT;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
	 */
	@Override
	public void load() {

		Map<Byte, Map<Byte, EraMysteryRewardsConfig>> tdMap = new HashMap<>();
		Map<Integer, EraMysteryRewardsConfig> dataMap = new HashMap<>();
		List<EraMysteryRewardsConfig> list = EraMysteryRewardsConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (EraMysteryRewardsConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				
				Map<Byte, EraMysteryRewardsConfig> map = tdMap.get(config.getType());
				if (map == null) {
					map = new HashMap<>();
					tdMap.put(config.getType(), map);
				}
				// A later row with the same type and difficulty replaces the earlier one here,
				// though both stay in dataMap when their ids differ.
				map.put(config.getDifficulty(), config);
			}
		}
		this.dataMap = dataMap;
		this.tdMap = tdMap;
	}

	public EraMysteryRewardsConfig get(byte type, byte difficulty) {
		Map<Byte, EraMysteryRewardsConfig> map = tdMap.get(type);
		// Returns null when either the type or the difficulty has no row.
		return map == null ? null : map.get(difficulty);
	}
	
	public Set<Byte> types() {
		// The key set is tied to the current tdMap, so after the next load it still reflects the
		// old map.
		return tdMap.keySet();
	}

	/**
	 * 获取tdMap
	 * @return 返回 tdMap
	 */
	public Map<Byte, Map<Byte, EraMysteryRewardsConfig>> getTdMap() {
		return tdMap;
	}
	
	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#checkData()
	 */
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (EraMysteryRewardsConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
