/*
 * Loads all fast hang-up configs, runs init on each, and indexes them by id. checkData joins their
 * check results. load must run before checkData, because checkData reads the map that load
 * installs.
 */
package com.weldavan.game.db.data.climb;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClimbFastHangupConfigProvider extends AbstractDataProvider<Integer, ClimbFastHangupConfig> {
	
	private final static ClimbFastHangupConfigProvider DEFAULT = new ClimbFastHangupConfigProvider();
	
	public static ClimbFastHangupConfigProvider getDefault() {
	
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, ClimbFastHangupConfig> map = new HashMap<Integer, ClimbFastHangupConfig>(0);
		
		List<ClimbFastHangupConfig> configs = ClimbFastHangupConfigDaoImpl.getDefault().queryAll();
		
		if (configs != null && !configs.isEmpty()) {
			for (ClimbFastHangupConfig config : configs) {
				config.init();
				// A later row with the same id replaces the earlier one.
				map.put(config.getId(), config);
			}
		}
		
		// The map is installed only after every row has been initialised. When the query returns
		// null or an empty list, an empty map is installed.
		this.dataMap = map;
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;

		for (ClimbFastHangupConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		// The result is null when no config reported an error; otherwise it is the joined error
		// lines.
		return buffer == null ? null : buffer.toString();
	}
}
