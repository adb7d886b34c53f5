/*
 * Loads the cross-state rows, indexes them by id, and remembers the rows with the lowest and the
 * highest id. getConfig maps a state value to the row whose inclusive min_state to max_state range
 * contains it, and those two rows serve as the fallbacks.
 */
package com.weldavan.game.db.data.crossstate;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrossStateConfigProvider extends AbstractDataProvider<Integer, CrossStateConfig> {

	private static final CrossStateConfigProvider DEFAULT = new CrossStateConfigProvider();

	public static CrossStateConfigProvider getDefault() {
		return DEFAULT;
	}

	/** 最小状态值 */
	private CrossStateConfig minConfig;
	/** 最大状态值 */
	private CrossStateConfig maxConfig;

	@Override
	public void load() {
		Map<Integer, CrossStateConfig> dataMap = new HashMap<Integer, CrossStateConfig>(0);
		CrossStateConfig minConfig = null; // 最小状态值
		CrossStateConfig maxConfig = null; // 最大状态值

		List<CrossStateConfig> list = CrossStateConfigDaoImpl.getDefault().queryAll();
		CrossStateConfig cfg;
		if (null != list && !list.isEmpty()) {
			for (int i = 0, size = list.size(); i < size; i++) {
				cfg = list.get(i);
				cfg.init();

				dataMap.put(cfg.getId(), cfg);

				// 处理最大最小值
				if (minConfig == null) {
					minConfig = cfg;
				} else if (minConfig.getId() >= cfg.getId()) {
					minConfig = cfg;
				}

				if (maxConfig == null) {
					maxConfig = cfg;
				} else if (maxConfig.getId() <= cfg.getId()) {
					maxConfig = cfg;
				}
			}
		}

		this.dataMap = dataMap;
		this.minConfig = minConfig;
		// If the table is empty, both of these are null, and getConfig then returns null for every
		// value.
		this.maxConfig = maxConfig;
	}

	/**
	 * 获取状态最小值
	 * 
	 * @return
	 */
	public CrossStateConfig getMinConfig() {
		return minConfig;
	}

	/**
	 * 获取状态最大值
	 * 
	 * @return
	 */
	public CrossStateConfig getMaxConfig() {
		return maxConfig;
	}

	/**
	 * 根据value获取CrossStateConfig
	 * 
	 * @param value
	 * @return
	 */
	public CrossStateConfig getConfig(int value) {
		// Zero or a negative value skips the range search and gives the row with the lowest id.
		if (value <= 0) {
			return minConfig;
		}

		// The scan follows HashMap order, so if ranges overlap, any matching row may be returned.
		// For example, with ranges 1–100 and 101–200, a value of 150 returns the second row.
		for (CrossStateConfig cfg : dataMap.values()) {
			if (value >= cfg.getMinState() && value <= cfg.getMaxState()) {
				return cfg;
			}
		}

		// A value that no range holds, such as 500 in that example, gives the row with the highest
		// id.
		return maxConfig;
	}

	@Override
	public String checkData() {
		return null;
	}

}
