/*
 * Loads the role array recommend rows into a map keyed by id. It calls each config's init first so
 * the role list and rewards are parsed, and replaces dataMap once the map is complete.
 */
package com.weldavan.game.db.data.recommend;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleArrayRecommendConfigProvider extends AbstractDataProvider<Integer, RoleArrayRecommendConfig> {

	private static final RoleArrayRecommendConfigProvider DEFAULT = new RoleArrayRecommendConfigProvider();

	public static RoleArrayRecommendConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, RoleArrayRecommendConfig> dataMap = new HashMap<>(0);
		List<RoleArrayRecommendConfig> list = RoleArrayRecommendConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (RoleArrayRecommendConfig config : list) {
				config.init();
				// A later row with a repeated id replaces the earlier one.
				dataMap.put(config.getId(), config);
			}
		}

		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		// Reports nothing, so this table is never flagged by checkData.
		return null;
	}
}
