/*
 * Caches HuiGuiConfig rows by id and remembers the highest id, so getTopConfig can return that
 * row. load builds a new map and a new top id in locals and runs init on each config before
 * storing it. Once the scan ends, it replaces the dataMap and topId fields.
 */
package com.weldavan.game.db.data.huigui;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 回归活动
 * 
 */
public class HuiGuiConfigProvider extends
		AbstractDataProvider<Integer, HuiGuiConfig> {
	private static final HuiGuiConfigProvider DEFAULT = new HuiGuiConfigProvider();

	public static HuiGuiConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Holds the highest id from the last load. It starts at 1 and stays 1 when the table is empty
	 * or every id is 1 or lower.
	 */
	private int topId = 1;

	@Override
	public void load() {
		// This local shadows the field, so the field changes only after the whole list has been
		// scanned. For example, ids 3, 7 and 5 give 7.
		int topId = 1;
		Map<Integer, HuiGuiConfig> dataMap = new HashMap<Integer, HuiGuiConfig>(
				0);

		List<HuiGuiConfig> list = HuiGuiConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			for (HuiGuiConfig config : list) {
				config.init();

				// If two rows share an id, the later row overwrites the earlier one in the map.
				dataMap.put(config.getId(), config);
				if(config.getId() > topId) {
					topId = config.getId();
				}
			}
		}

		this.dataMap = dataMap;
		this.topId = topId;
	}

	/**
	 * 获取关键字集合
	 * 
	 * @return
	 */
	public Set<Integer> getKeys() {
		return dataMap.keySet();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#checkData()
	 */
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (HuiGuiConfig config : dataMap.values()) {
			// Each row's check text is passed to appendrn. The method returns null unless appendrn
			// produced a buffer for at least one row.
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		return buffer == null ? null : buffer.toString();
	}

	public int getTopId() {
		return topId;
	}

	public void setTopId(int topId) {
		this.topId = topId;
	}
	
	public HuiGuiConfig getTopConfig() {
		// Returns null when no row has the top id. For example, an empty table leaves topId at 1
		// with no entry under that key.
		return this.dataMap.get(this.topId);
	}
}
