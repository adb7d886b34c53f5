/*
 * Loads all drop group rows from the DAO into a map keyed by id. checkData joins each row's check
 * message into one report, so load must run first.
 */
package com.weldavan.game.db.data.drop;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 掉落组配置
 */
public class ItemDropGroupConfigProvider extends AbstractDataProvider<Integer, ItemDropGroupConfig> {

	private static final ItemDropGroupConfigProvider DEFAULT = new ItemDropGroupConfigProvider();

	public static ItemDropGroupConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		// A new map is filled and assigned to the field only once it is complete. A null or empty
		// query result leaves an empty map, and a repeated id keeps the last row read.
		Map<Integer, ItemDropGroupConfig> dataMap = new HashMap<Integer, ItemDropGroupConfig>(0);

		List<ItemDropGroupConfig> list = ItemDropGroupConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (ItemDropGroupConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}

		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (ItemDropGroupConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
