/*
 * Loads all dice rows into a map keyed by id, then serves one entry at random and runs each row's
 * check. Each row's init runs inside load before the row is stored, so the parsed arrays are ready
 * for random's callers.
 */
package com.weldavan.game.db.data.experience;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.RandomUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExperienceDiceConfigProvider extends AbstractDataProvider<Integer, ExperienceDiceConfig> {

	private static final ExperienceDiceConfigProvider DEFAULT = new ExperienceDiceConfigProvider();
	
	public static ExperienceDiceConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, ExperienceDiceConfig> dataMap = new HashMap<>();
		
		List<ExperienceDiceConfig> list = ExperienceDiceConfigDaoImpl.getDefault().queryAll();
		
		if (list != null && !list.isEmpty()) {
			for (ExperienceDiceConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}
		
		this.dataMap = dataMap;
	}

	/**
	 * 随机
	 * 
	 * @return 随机到的配置
	 */
	public ExperienceDiceConfig random(){
		// The drawn number is matched against a counter that walks the map values in HashMap
		// iteration order, so the entry returned is whichever sits at that position; if no
		// position matches, null is returned.
		int rate  = RandomUtil.random(dataMap.size());
		byte count = 0;
		for (ExperienceDiceConfig config : dataMap.values()) {
			if (count == rate) {
				return config;
			}
			count++;
		}
		return null;
	}


	@Override
	public String checkData() {
		StringBuffer buffer = null;
		
		for (ExperienceDiceConfig config : dataMap.values()){
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
		return buffer == null ? null : buffer.toString();
	}
}
