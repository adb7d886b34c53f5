/*
 * Keeps all t_s_item_rate_group rows in a map keyed by id. load fills the map through the DAO and
 * checkData reports on it, so load comes first.
 */
package com.weldavan.game.db.data.drop;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**掉落组机率 */
public class ItemRateGroupConfigProvider extends AbstractDataProvider<Integer, ItemRateGroupConfig> {

	private static final ItemRateGroupConfigProvider DEFAULT = new ItemRateGroupConfigProvider();

	public static ItemRateGroupConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		// The whole map is built before it replaces the field. A null or empty result gives an
		// empty map, and a repeated id keeps the last row.
		Map<Integer, ItemRateGroupConfig> dataMap = new HashMap<Integer, ItemRateGroupConfig>(0);

		List<ItemRateGroupConfig> list = ItemRateGroupConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (ItemRateGroupConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}

		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (ItemRateGroupConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		// Returns null when no message was appended.
		return buffer == null ? null : buffer.toString();
	}

}
