/*
 * Loads all rows from WeekMonthGiftConfigDaoImpl into a map keyed by id, parsing each row's
 * rewards on the way; checkData gathers every row's check message.
 */
package com.weldavan.game.db.data.gift;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼包配置表
 * 
 */
public class WeekMonthGiftConfigProvider extends AbstractDataProvider<Integer, WeekMonthGiftConfig> {
	private static final WeekMonthGiftConfigProvider DEFAULT = new WeekMonthGiftConfigProvider();

	public static WeekMonthGiftConfigProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * 加载数据
	 */
	@Override
	public void load() {
		Map<Integer, WeekMonthGiftConfig> dataMap = new HashMap<Integer, WeekMonthGiftConfig>();
		List<WeekMonthGiftConfig> list = WeekMonthGiftConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (WeekMonthGiftConfig config : list) {
				// init must run before the row is stored so that check later sees the parsed
				// rewards. A repeated id replaces the earlier row.
				config.init();
				dataMap.put(config.getId(), config);
			}
		}
		// The map is assigned only after the whole list is processed, so a failure partway through
		// loading keeps the previous map.
		this.dataMap = dataMap;
	}

	/**
	 * 数据集合大小
	 * 
	 * @return
	 */
	public int getDataMapSize() {
		return this.dataMap.size();
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (WeekMonthGiftConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
	
}
