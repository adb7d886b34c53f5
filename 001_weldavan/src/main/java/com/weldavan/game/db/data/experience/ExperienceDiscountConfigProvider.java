/*
 * Loads every discount row into a map keyed by id, running each row's init before storing it, and
 * offers a random pick plus a combined check of all rows. load must run first, since random and
 * checkData read the map it assigns.
 */
package com.weldavan.game.db.data.experience;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.RandomUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExperienceDiscountConfigProvider extends AbstractDataProvider<Integer, ExperienceDiscountConfig> {

	private static final ExperienceDiscountConfigProvider DEFAULT = new ExperienceDiscountConfigProvider();
	
	public static ExperienceDiscountConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, ExperienceDiscountConfig> dataMap = new HashMap<>();
		
		List<ExperienceDiscountConfig> list = ExperienceDiscountConfigDaoImpl.getDefault().queryAll();
		
		if (list != null && !list.isEmpty()) {
			for (ExperienceDiscountConfig config : list) {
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
	public ExperienceDiscountConfig random(){
		// The drawn number is compared with a counter that steps through the map values, so the
		// pick follows HashMap iteration order; null comes back only when no position matches.
		int rate  = RandomUtil.random(dataMap.size());
		int count = 0;
		for (ExperienceDiscountConfig config : dataMap.values()) {
			if (rate ==  count) {
				return config;
			}
			count++;
		}
		return null;
	}


	@Override
	public String checkData() {
		StringBuffer buffer = null;
		
		for (ExperienceDiscountConfig config : dataMap.values()){
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
		return buffer == null ? null : buffer.toString();
	}
}
