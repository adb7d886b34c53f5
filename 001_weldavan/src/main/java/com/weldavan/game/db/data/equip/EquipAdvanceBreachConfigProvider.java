/*
 * Builds the breach lookup keyed by tier: load queries all rows, runs init on each to parse its
 * cost, and installs the new map; checkData joins each row's check text.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquipAdvanceBreachConfigProvider extends AbstractDataProvider<Byte, EquipAdvanceBreachConfig> {

	private static final EquipAdvanceBreachConfigProvider DEFAULT = new EquipAdvanceBreachConfigProvider();

	public static EquipAdvanceBreachConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Byte, EquipAdvanceBreachConfig> dataMap = new HashMap<Byte, EquipAdvanceBreachConfig>(0);
		List<EquipAdvanceBreachConfig> list = EquipAdvanceBreachConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (EquipAdvanceBreachConfig config : list) {
				config.init();

				// Rows that share a tier overwrite one another, so the last row returned for a
				// tier is the one kept.
				dataMap.put(config.getAdvance(), config);
			}
		}
		// An empty or null query result still replaces the old data, with an empty map.
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (EquipAdvanceBreachConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		return buffer == null ? null : buffer.toString();
	}
	

}
