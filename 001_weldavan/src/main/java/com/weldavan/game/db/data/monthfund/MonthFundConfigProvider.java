/*
 * Loads all month fund configs, parses each one's rewards and indexes them by id. checkData then
 * joins the error line of each config that fails its own check, or returns null when none fail.
 */
package com.weldavan.game.db.data.monthfund;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthFundConfigProvider extends AbstractDataProvider<Integer, MonthFundConfig> {
	private static final MonthFundConfigProvider DEFAULT = new MonthFundConfigProvider();

	public static MonthFundConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		// Built in a local map and swapped in at the end, so if the query throws, the previous
		// dataMap stays in place. A repeated id keeps the last row read.
		Map<Integer, MonthFundConfig> dataMap = new HashMap<Integer, MonthFundConfig>(0);
		List<MonthFundConfig> list = MonthFundConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (MonthFundConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		// Walks the dataMap that load sets, so load has to run first.
		for (MonthFundConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
