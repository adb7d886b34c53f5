/*
 * Caches HuiGuiSignConfig rows keyed by day. It runs init on each row and replaces the whole map
 * once the query results are processed. checkData gathers each row's check text into one result.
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
public class HuiGuiSignConfigProvider extends
		AbstractDataProvider<Integer, HuiGuiSignConfig> {
	private static final HuiGuiSignConfigProvider DEFAULT = new HuiGuiSignConfigProvider();

	public static HuiGuiSignConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		int topId = 1;
		Map<Integer, HuiGuiSignConfig> dataMap = new HashMap<Integer, HuiGuiSignConfig>(
				0);

		List<HuiGuiSignConfig> list = HuiGuiSignConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			for (HuiGuiSignConfig config : list) {
				config.init();

				// Two rows with the same day leave only the later one in the map.
				dataMap.put(config.getDay(), config);
				if(config.getDay() > topId) {
					topId = config.getDay();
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
		// Returns the live key view of the current map. After a reload, a view fetched earlier
		// still reflects the old map.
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
		for (HuiGuiSignConfig config : dataMap.values()) {
			// Returns null unless appendrn produced a buffer for at least one row.
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		return buffer == null ? null : buffer.toString();
	}
}
