/*
 * Caches HuiGuiGearConfig rows by id and tracks the smallest id, so getDefCfg can fall back to
 * that row. load runs init on each row, fills a new map and assigns it to the field at the end.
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
public class HuiGuiGearConfigProvider extends
		AbstractDataProvider<Integer, HuiGuiGearConfig> {
	private static final HuiGuiGearConfigProvider DEFAULT = new HuiGuiGearConfigProvider();

	public static HuiGuiGearConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Holds the smallest id from the last load, or 0 when nothing was loaded. Unlike the map, it
	 * is reset at the start of load, so its value changes while the scan runs.
	 */
	private int lowId;

	@Override
	public void load() {
		lowId = 0;
		Map<Integer, HuiGuiGearConfig> dataMap = new HashMap<Integer, HuiGuiGearConfig>(
				0);

		List<HuiGuiGearConfig> list = HuiGuiGearConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			for (HuiGuiGearConfig config : list) {
				config.init();

				dataMap.put(config.getId(), config);
				// A value of 0 means unset, so the first row always takes the slot. For example,
				// ids 4, 2 and 9 give 2. A row whose id is 0 also reads as unset, so the next row
				// replaces it.
				if(lowId == 0 || lowId > config.getId()) {
					lowId = config.getId();
				}
			}
		}

		this.dataMap = dataMap;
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
		for (HuiGuiGearConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		return buffer == null ? null : buffer.toString();
	}

	public int getLowId() {
		return lowId;
	}
	
	public HuiGuiGearConfig getDefCfg() {
		// Looks up lowId through the inherited get. When the table is empty, this asks for key 0.
		return this.get(lowId);
	}
}
