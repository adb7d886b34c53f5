/*
 * Builds the in-memory lookup of intensify-open configs keyed by practice id. load pulls all rows
 * from the singleton DAO, runs each row's init, and only then assigns the finished map to dataMap.
 * checkData walks that map and joins each row's check message into one report.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquipIntensifyOpenConfigProvider extends AbstractDataProvider<Integer, EquipIntensifyOpenConfig> {
	/** 装备强化开启配置 */
	private static final EquipIntensifyOpenConfigProvider DEFAULT = new EquipIntensifyOpenConfigProvider();

	public static EquipIntensifyOpenConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, EquipIntensifyOpenConfig> dataMap = new HashMap<Integer, EquipIntensifyOpenConfig>();
		List<EquipIntensifyOpenConfig> list = EquipIntensifyOpenConfigDaoImpl.getDefault().queryAll();
		// A null or empty query result still leaves an empty map in dataMap, not null, so later
		// lookups and checkData can iterate without a null check.
		if (list != null && !list.isEmpty()) {
			for (EquipIntensifyOpenConfig e : list) {
				e.init();
				// Rows sharing a practice id overwrite each other, so only the last one returned
				// by the query stays in the map.
				dataMap.put(e.getPracticeId(), e);
			}
		}
		// The whole map is swapped in with one assignment, so the live dataMap is never a
		// half-filled map while load runs.
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		// buffer stays null until some row reports a problem, so a null return means every row
		// passed.
		StringBuffer buffer = null;
		for (EquipIntensifyOpenConfig data : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, data.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
