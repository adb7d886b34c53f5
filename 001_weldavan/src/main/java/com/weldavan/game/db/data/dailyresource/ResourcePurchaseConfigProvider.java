/*
 * Loads the resource-purchase rows through ResourcePurchaseConfigDaoImpl, runs init on each so its
 * price and tier data are parsed, and indexes the rows by id. A duplicate id keeps the later row.
 */
package com.weldavan.game.db.data.dailyresource;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourcePurchaseConfigProvider extends AbstractDataProvider<Integer, ResourcePurchaseConfig> {

	private static final ResourcePurchaseConfigProvider DEFAULT = new ResourcePurchaseConfigProvider();

	public static ResourcePurchaseConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, ResourcePurchaseConfig> dataMap = new HashMap<Integer, ResourcePurchaseConfig>(0);

		List<ResourcePurchaseConfig> list = ResourcePurchaseConfigDaoImpl.getDefault().queryAll();
		ResourcePurchaseConfig cfg;
		if (null != list && !list.isEmpty()) {
			for (int i = 0, size = list.size(); i < size; i++) {
				cfg = list.get(i);
				// init has to run before a row enters the map, because the price and benefit
				// lookups read the arrays and lists it builds.
				cfg.init();

				dataMap.put(cfg.getId(), cfg);
			}
		}

		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		// Always returns null, so no validation is done for the loaded rows.
		return null;
	}

}
