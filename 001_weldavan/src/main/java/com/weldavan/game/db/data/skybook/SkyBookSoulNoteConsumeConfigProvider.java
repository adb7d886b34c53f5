/*
 * Keeps consume configs keyed by level for lookup. load queries all rows through the DAO instance
 * and calls init on each to parse its resources. It then replaces dataMap with the new map.
 * checkData joins the check message of every row.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkyBookSoulNoteConsumeConfigProvider extends AbstractDataProvider<Short, SkyBookSoulNoteConsumeConfig> {

	private static final SkyBookSoulNoteConsumeConfigProvider DEFAULT = new SkyBookSoulNoteConsumeConfigProvider();

	/**
	 * @return default
	 */
	public static SkyBookSoulNoteConsumeConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Short, SkyBookSoulNoteConsumeConfig> dataMap = new HashMap<Short, SkyBookSoulNoteConsumeConfig>(0);
		
		SkyBookSoulNoteConsumeConfigDaoImpl dao = SkyBookSoulNoteConsumeConfigDaoImpl.getDefault();
		List<SkyBookSoulNoteConsumeConfig> list = dao.queryAll();
		if (list != null && !list.isEmpty()) {
			for (SkyBookSoulNoteConsumeConfig config : list) {
				config.init();
				// Level is the key, so when two rows have the same level only the later one stays
				// in the map.
				dataMap.put(config.getLevel(), config);
			}
		}
		this.dataMap = dataMap;
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (SkyBookSoulNoteConsumeConfig config : this.dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
