/*
 * Loads all event reward rows, runs init() on each and keys them by id in a fresh map that
 * replaces dataMap only after every row is in. checkData joins each row's check() result.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EraEventRewardConfigProvider extends AbstractDataProvider<Integer, EraEventRewardConfig>{

	private static final EraEventRewardConfigProvider DEFAULT = new EraEventRewardConfigProvider();
	
	public static EraEventRewardConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		// Initial capacity 0; the map grows as rows are added.
		Map<Integer, EraEventRewardConfig> dataMap = new HashMap<>(0);
		List<EraEventRewardConfig> list = EraEventRewardConfigDaoImpl.getDefault().queryAll();
		if (null != list && !list.isEmpty()) {
			for (EraEventRewardConfig config : list) {
				// init() runs before the row becomes reachable through dataMap.
				config.init();
				dataMap.put(config.getId(), config);
			}
		}
		// With no rows, dataMap becomes an empty map rather than null.
		this.dataMap = dataMap;
	}
	
	/**
	 * Returns null if no row's check() added anything to the buffer.
	 */
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (EraEventRewardConfig config : this.dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return null == buffer ? null : buffer.toString();
	}

}
