/*
 * Loads the intensify rows, initialises each and indexes them by level; checkData joins the check
 * messages of the kept rows.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkyBookIntensifyConfigProvider extends AbstractDataProvider<Short, SkyBookIntensifyConfig> {
	private static final SkyBookIntensifyConfigProvider DEFAULT = new SkyBookIntensifyConfigProvider();

	public static SkyBookIntensifyConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Short, SkyBookIntensifyConfig> dataMap = new HashMap<Short, SkyBookIntensifyConfig>(0);
		
		List<SkyBookIntensifyConfig> list = SkyBookIntensifyConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (SkyBookIntensifyConfig config : list) {
				config.init();
				
				// Rows sharing a level overwrite each other, so only the last one read is kept and
				// checked.
				dataMap.put(config.getLevel(), config);
			}
		}
		
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (SkyBookIntensifyConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
        // null when no row reported a problem.
        return buffer == null ? null : buffer.toString();
	}
}
