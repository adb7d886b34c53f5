/*
 * Loads the awaken rows, initialises each and indexes them by level, then joins the check messages
 * of the kept rows in checkData.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkyBookAwakeConfigProvider extends AbstractDataProvider<Short, SkyBookAwakeConfig> {
	private static final SkyBookAwakeConfigProvider DEFAULT = new SkyBookAwakeConfigProvider();

	public static SkyBookAwakeConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Short, SkyBookAwakeConfig> dataMap = new HashMap<Short, SkyBookAwakeConfig>(0);
		
		List<SkyBookAwakeConfig> list = SkyBookAwakeConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (SkyBookAwakeConfig config : list) {
				config.init();
				
				// Rows sharing a level overwrite each other, so only the last one read for that
				// level is kept and checked.
				dataMap.put(config.getLevel(), config);
			}
		}
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (SkyBookAwakeConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
        // null when every row passed its check.
        return buffer == null ? null : buffer.toString();
	}
}
