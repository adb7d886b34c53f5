/*
 * Loads every t_s_drop_item row, calls init on each, and indexes the rows by id for the lookups
 * made by DropGroupConfigProvider. checkData passes each config's check result to
 * DataCheckUtil.appendrn and returns null if the buffer is still null at the end.
 */
package com.weldavan.game.db.data.drop;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DropItemConfigProvider extends AbstractDataProvider<Integer, DropItemConfig> {

	private static final DropItemConfigProvider DEFAULT = new DropItemConfigProvider();

	public static DropItemConfigProvider getDefault() {
		return DropItemConfigProvider.DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, DropItemConfig> dataMap = new HashMap<Integer, DropItemConfig>(0);
		List<DropItemConfig> list = DropItemConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (DropItemConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}
		// The map is built locally and swapped in whole, so the item lookups made while dropping
		// never see it half-filled.
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (DropItemConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
