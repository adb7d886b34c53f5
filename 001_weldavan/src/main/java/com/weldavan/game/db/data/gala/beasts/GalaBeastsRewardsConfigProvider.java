/*
 * Loads every gala beasts rewards config, calls init on each, and indexes the configs by id. It
 * also records the config with the smallest hurt as minConfig, which getMinConfig returns. Both
 * fields are assigned only after the scan ends, and with no rows dataMap is empty and minConfig is
 * null.
 */
package com.weldavan.game.db.data.gala.beasts;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalaBeastsRewardsConfigProvider extends AbstractDataProvider<Integer, GalaBeastsRewardsConfig> {

	private static final GalaBeastsRewardsConfigProvider DEFAULT = new GalaBeastsRewardsConfigProvider();

	private GalaBeastsRewardsConfig minConfig;

	public static GalaBeastsRewardsConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		GalaBeastsRewardsConfig minConfig = null;
		Map<Integer, GalaBeastsRewardsConfig> dataMap = new HashMap<Integer, GalaBeastsRewardsConfig>(0);
		List<GalaBeastsRewardsConfig> list = GalaBeastsRewardsConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GalaBeastsRewardsConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);

				// Strict greater-than keeps the earliest row on a tie. Example: hurts 300, 100,
				// 100 leave minConfig on the first 100-hurt row.
				if (minConfig == null || minConfig.getHurt() > config.getHurt()) {
					minConfig = config;
				}
			}
		}
		this.dataMap = dataMap;
		this.minConfig = minConfig;
	}

	/**
	 * @return the minConfig
	 */
	public GalaBeastsRewardsConfig getMinConfig() {
		return minConfig;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (GalaBeastsRewardsConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
