/*
 * Indexes soul rows by advance, then by level, so that getConfig can find the row for one advance
 * and level pair. load builds the map locally from the DAO, calling init on each row, and assigns
 * dataMap only at the end.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkyBookSoulConfigProvider extends	AbstractDataProvider<Short, Map<Short, SkyBookSoulConfig>> {

	private static final SkyBookSoulConfigProvider DEFAULT = new SkyBookSoulConfigProvider();

	public static SkyBookSoulConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Short, Map<Short, SkyBookSoulConfig>> dataMap = new HashMap<>(0);
		List<SkyBookSoulConfig> list = SkyBookSoulConfigDaoImpl.getDefault().queryAll();
		if (null != list && !list.isEmpty()) {
			for (SkyBookSoulConfig config : list) {
				config.init();
				Map<Short, SkyBookSoulConfig> map = dataMap.get(config.getAdvance());
				if (map == null) {
					map = new HashMap<>();
					dataMap.put(config.getAdvance(), map);
				}
				// A repeated advance and level pair keeps the last row read.
				map.put(config.getLevel(), config);
			}
		}
		this.dataMap = dataMap;
	}
	
	/**
	 * 获得配置
	 * @param advance
	 * @param level
	 * @return
	 */
	public SkyBookSoulConfig getConfig(short advance, short level) {
		// Returns null when the advance has no rows or that level is absent. The short parameters
		// box to Short and so match the keys.
		Map<Short, SkyBookSoulConfig> map = dataMap.get(advance);
		if (map == null) {
			return null;
		}
		return map.get(level);
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (Map<Short, SkyBookSoulConfig> map : dataMap.values()) {
			for (SkyBookSoulConfig config : map.values()) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}
		return buffer == null ? null : buffer.toString();
	}

}
