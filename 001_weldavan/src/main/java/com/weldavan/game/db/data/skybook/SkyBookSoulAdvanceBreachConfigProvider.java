/*
 * Keys each breach row by its advance value, so lookups go by advance rather than by id. load
 * builds a new map from the DAO, calling init on each row, and swaps it in only when complete.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkyBookSoulAdvanceBreachConfigProvider extends
		AbstractDataProvider<Short, SkyBookSoulAdvanceBreachConfig> {

	private static final SkyBookSoulAdvanceBreachConfigProvider DEFAULT = new SkyBookSoulAdvanceBreachConfigProvider();

	public static SkyBookSoulAdvanceBreachConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Short, SkyBookSoulAdvanceBreachConfig> dataMap = new HashMap<>(0);
		List<SkyBookSoulAdvanceBreachConfig> list = SkyBookSoulAdvanceBreachConfigDaoImpl.getDefault().queryAll();
		if (null != list && !list.isEmpty()) {
			for (SkyBookSoulAdvanceBreachConfig config : list) {
				config.init();
				// Rows that share an advance overwrite each other, leaving the last one the query
				// returned.
				dataMap.put(config.getAdvance(), config);
			}
		}
		this.dataMap = dataMap;
	}
	

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		// Each row's check message is passed to appendrn. The method returns null when the buffer
		// stays null.
		for (SkyBookSoulAdvanceBreachConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
