/*
 * Builds the equipment lookup keyed by equipment id. load queries all rows, runs init on each so
 * the parsed fields exist before checkData calls check, and installs the new map in one
 * assignment.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquipConfigProvider extends AbstractDataProvider<Integer, EquipConfig> {

	private static final EquipConfigProvider DEFAULT = new EquipConfigProvider();

	public static EquipConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, EquipConfig> dataMap = new HashMap<Integer, EquipConfig>(0);
		List<EquipConfig> list = EquipConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (EquipConfig config : list) {
				config.init();

				// A repeated id overwrites the earlier row, so only the last one returned is kept.
				dataMap.put(config.getId(), config);
			}
		}
		
		this.dataMap = dataMap;
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (EquipConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		return buffer == null ? null : buffer.toString();
	}
	

}
