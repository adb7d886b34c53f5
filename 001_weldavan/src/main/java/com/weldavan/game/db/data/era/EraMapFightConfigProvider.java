/*
 * Loads all map fight rows, runs init() on each and keys them by id. A fresh map is filled first
 * and then assigned to dataMap; checkData joins each row's check() result.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EraMapFightConfigProvider  extends AbstractDataProvider<Integer, EraMapFightConfig> {

	private static final EraMapFightConfigProvider DEFAULT = new EraMapFightConfigProvider();
	
	public static EraMapFightConfigProvider getDefault(){
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, EraMapFightConfig> dataMap = new HashMap<>();
		List<EraMapFightConfig> list = EraMapFightConfigDaoImpl.getDefault().queryAll();
		if (null != list && !list.isEmpty()) {
			for (EraMapFightConfig config : list) {
				config.init();
				// Rows sharing an id overwrite earlier ones, so the last in query order wins.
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
		for (EraMapFightConfig config : this.dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return null == buffer ? null : buffer.toString();
	}


}
