/*
 * Loads advert rows into the inherited dataMap keyed by id, and in query order into configs, which
 * holds only the rows whose onShow is positive. Both are built fresh and swapped in at the end of
 * load.
 */
package com.weldavan.game.db.data.activity;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertCenterConfigProvider extends AbstractDataProvider<Integer, AdvertCenterConfig> {

	private static final AdvertCenterConfigProvider DEFAULT = new AdvertCenterConfigProvider();

	public static AdvertCenterConfigProvider getDefault() {
		return DEFAULT;
	}
	
	private List<AdvertCenterConfig> configs;
	
	@Override
	public void load() {
		List<AdvertCenterConfig> configs = new ArrayList<>();
		Map<Integer, AdvertCenterConfig> dataMap = new HashMap<>(0);
		
		List<AdvertCenterConfig> list = AdvertCenterConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			
			for (AdvertCenterConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				
				// onShow is a byte, so 1 to 127 count as shown and 0 or any negative value hides
				// the row.
				if (config.getOnShow() > 0) {
					configs.add(config);
				}
			}
		}
		
		this.dataMap = dataMap;
		this.configs = configs;
	}
	
	public List<AdvertCenterConfig> getConfigs() {
		// Returns the list itself, not a copy.
		return configs;
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		// All rows are checked, hidden ones included.
		for (AdvertCenterConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
		return buffer == null ? null : buffer.toString();
	}

	public Map<Integer, AdvertCenterConfig> getDataMap() {
		return dataMap;
	}
}
