/*
 * Loads all recharge rows, parses each row's rewards with init() and indexes the rows by id.
 * Nothing is validated.
 */
package com.weldavan.game.db.data.grow;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrowFundRechargeConfigProvider extends AbstractDataProvider<Integer, GrowFundRechargeConfig> {

	private static final GrowFundRechargeConfigProvider DEFAULT = new GrowFundRechargeConfigProvider();

	public static GrowFundRechargeConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		// Filled locally and swapped in at the end; with no rows the map is empty. A repeated id
		// keeps the later row.
		Map<Integer, GrowFundRechargeConfig> dataMap = new HashMap<Integer, GrowFundRechargeConfig>(0);

		List<GrowFundRechargeConfig> list = GrowFundRechargeConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GrowFundRechargeConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}

		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		// Always returns null; no row's check() is called from here.
		return null;
	}
}
