/*
 * Loads the special gift config rows from the DAO singleton, calls init on each one and indexes
 * them by id in a new local map. That map replaces dataMap in a single assignment only after every
 * row has been added. checkData goes through the loaded configs and joins each config's check
 * message into one report. load has to run before getKeys or checkData, because both read dataMap.
 */
package com.weldavan.game.db.data.huigui;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HuiGuiSpecialGiftConfigProvider extends AbstractDataProvider<Integer, HuiGuiSpecialGiftConfig> {

	private final static HuiGuiSpecialGiftConfigProvider DEFAULT = new HuiGuiSpecialGiftConfigProvider();

	public static HuiGuiSpecialGiftConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		int maxId = 1;

		Map<Integer, HuiGuiSpecialGiftConfig> dataMap = new HashMap<Integer, HuiGuiSpecialGiftConfig>(0);

		List<HuiGuiSpecialGiftConfig> list = HuiGuiSpecialGiftConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (HuiGuiSpecialGiftConfig config : list) {
				config.init();
				// When two rows share an id, the later row replaces the earlier one, and only the
				// later row is checked.
				dataMap.put(config.getId(), config);
				if (config.getId() > maxId) {
					maxId = config.getId();
				}
			}
		}

		this.dataMap = dataMap;
	}

	/**
	 * 获取key列表
	 * 
	 * @return
	 */
	public Set<Integer> getKeys() {
		// This is a view of the map held at call time, so a set taken before a later load still
		// reflects the old map.
		return dataMap.keySet();
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (HuiGuiSpecialGiftConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		// A null result means that no config reported a problem.
		return buffer == null ? null : buffer.toString();
	}
}
