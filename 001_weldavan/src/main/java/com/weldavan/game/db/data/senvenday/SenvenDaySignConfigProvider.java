/*
 * Indexes the sign-in configs by week, then by id, and tracks the largest week seen. load rebuilds
 * both from the DAO. getConfig looks up one row and falls back to other weeks when the id is
 * missing from the requested week. getWeekConfigList clamps any week above the largest down to the
 * largest.
 */
package com.weldavan.game.db.data.senvenday;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SenvenDaySignConfigProvider extends AbstractDataProvider<Byte, Map<Integer, SenvenDaySignConfig>> {

	/** 单例 */
	private static final SenvenDaySignConfigProvider DEFAULT = new SenvenDaySignConfigProvider();
	
	/**
	 * 单例
	 */
	public static final SenvenDaySignConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Set at the end of each load, and 0 when no row has a week above 0.
	 */
	private byte maxWeek = 0;
	
	@Override
	public void load() {
		Map<Byte, Map<Integer, SenvenDaySignConfig>> dataMap = new HashMap<>(0);

		byte maxWeek = 0;
		List<SenvenDaySignConfig> list = SenvenDaySignConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			for (SenvenDaySignConfig config : list) {
				config.init();
				
				Map<Integer, SenvenDaySignConfig> map = dataMap.get(config.getWeek());
				if (map == null) {
					map = new HashMap<>();
					dataMap.put(config.getWeek(), map);
				}
				
				map.put(config.getId(), config);
				if (config.getWeek() > maxWeek) {
					maxWeek = config.getWeek();
				}
			}
		}

		this.dataMap = dataMap;
		this.maxWeek = maxWeek;
	}
	
	public byte getMaxWeek() {
		return maxWeek;
	}

	public SenvenDaySignConfig getConfig(byte week, int id) {
		Map<Integer, SenvenDaySignConfig> map = dataMap.get(week);
		if (map == null) {
			return null;
		}
		
		SenvenDaySignConfig config = map.get(id);
		if (config != null) {
			return config;
		}
		
		// 当周没有该id时，在所有周中查找
		for (Map.Entry<Byte, Map<Integer, SenvenDaySignConfig>> entry : dataMap.entrySet()) {
			Map<Integer, SenvenDaySignConfig> mm = entry.getValue();
			if (mm.containsKey(id)) {
				return mm.get(id);
			}
		}
		
		return null;
	}
	
	public Map<Integer, SenvenDaySignConfig> getWeekConfigList(byte week) {
		// With maxWeek 4, week 6 returns the week 4 map, while any week at or below 4 is looked up
		// as given.
		if(week > this.maxWeek) {
			return this.get(this.maxWeek);
		}else {
			return this.get(week);
		}
	}

	/**
	 * 检查配置是否正确
	 */
	@Override
	public String checkData() {
		return null;
	}
}
