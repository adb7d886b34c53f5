/*
 * Loads every role boss row, runs its init, and keeps the rows in a map keyed by id. Each load
 * replaces the whole map.
 */
package com.weldavan.game.db.data.roleboss;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精英怪信息配置
 */
public class RoleBossConfigProvider extends AbstractDataProvider<Integer, RoleBossConfig> {
	private static final RoleBossConfigProvider DEFAULT = new RoleBossConfigProvider();

	public static RoleBossConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, RoleBossConfig> dataMap = null;
		List<RoleBossConfig> list = RoleBossConfigDaoImpl.getDefault().queryAll();
		if (null != list && !list.isEmpty()) {
			// The map is sized to the row count. When rows share an id, only the last one stays in
			// the map.
			dataMap = new HashMap<Integer, RoleBossConfig>(list.size());
			for (RoleBossConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		} else {
			dataMap = new HashMap<Integer, RoleBossConfig>(0);
		}

		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (RoleBossConfig config : dataMap.values()) {
			// Joins each row's check text through appendrn, in the map's unspecified iteration
			// order.
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
