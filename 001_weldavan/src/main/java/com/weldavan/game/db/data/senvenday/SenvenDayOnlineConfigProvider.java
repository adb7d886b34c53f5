/*
 * Keeps the online reward configs by id. load fills them from the DAO singleton's queryAll and
 * runs init on each row before storing it. checkData joins each config's check message into one
 * report.
 */
package com.weldavan.game.db.data.senvenday;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SenvenDayOnlineConfigProvider extends AbstractDataProvider<Integer, SenvenDayOnlineConfig> {

	/** 单例 */
	private static final SenvenDayOnlineConfigProvider DEFAULT = new SenvenDayOnlineConfigProvider();
	
	/**
	 * 单例
	 */
	public static final SenvenDayOnlineConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, SenvenDayOnlineConfig> dataMap = new HashMap<Integer, SenvenDayOnlineConfig>();

		List<SenvenDayOnlineConfig> list = SenvenDayOnlineConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			for (SenvenDayOnlineConfig config : list) {
				config.init();
				// When two rows share an id, the later one replaces the earlier.
				dataMap.put(config.getId(), config);
			}
		}

		// The new map replaces the old one in a single assignment, after every row has been added.
		// A null or empty query result leaves an empty map.
		this.dataMap = dataMap;
	}

	/**
	 * 检查配置是否正确
	 */
	@Override
	public String checkData() {
		StringBuffer buffer = null;

		for (SenvenDayOnlineConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
		return buffer == null ? null : buffer.toString();  
	}
}
