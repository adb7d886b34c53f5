/*
 * Loads every grade row into a map keyed by id and into a list sorted by minValue. The sorted list
 * picks the grade for a hurt value.
 */
package com.weldavan.game.db.data.roleboss;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精英怪信息等级配置
 */
public class RoleBossGradeConfigProvider extends AbstractDataProvider<Integer, RoleBossGradeConfig> {
	private static final RoleBossGradeConfigProvider DEFAULT = new RoleBossGradeConfigProvider();
	

	public static RoleBossGradeConfigProvider getDefault() {
		return DEFAULT;
	}
	
	private List<RoleBossGradeConfig> configList;

	@Override
	public void load() {
		List<RoleBossGradeConfig> list = RoleBossGradeConfigDaoImpl.getDefault().queryAll();
		Map<Integer, RoleBossGradeConfig> map;
		if (null != list && !list.isEmpty()) {
			map = new HashMap<Integer, RoleBossGradeConfig>(list.size());
			for (RoleBossGradeConfig config : list) {
				config.init();
				map.put(config.getId(), config);
			}
			this.configList = list;
		} else {
			map = new HashMap<Integer, RoleBossGradeConfig>(0);
			this.configList = new ArrayList<>(0);
		}
		
		// getConfigByHurt depends on this ascending order. Collections.sort is stable, so rows
		// with equal minValue keep their load order.
		Collections.sort(configList, new Comparator<RoleBossGradeConfig>(){
			@Override
			public int compare(RoleBossGradeConfig o1, RoleBossGradeConfig o2) {
				return Long.compare(o1.getMinValue(), o2.getMinValue());
			}
		});
		
		this.dataMap = map;
	}
	
	/**
	 * Scans from the lowest minValue and returns the first grade whose range holds hurt or lies
	 * wholly above it. Failing that it returns the last grade, or null when there are no rows.
	 * With grades 0-100 and 200-300, hurt 50 gives the first grade, while 150, 250 and 900 all
	 * give the second.
	 */
	public RoleBossGradeConfig getConfigByHurt(long hurt){
		int length = this.configList.size();
		RoleBossGradeConfig config = null;
		for(int index = 0; index < length; index++){
			config = this.configList.get(index);
			if(hurt < config.getMinValue()){
				return config;
			}
			
			if(hurt <= config.getMaxValue()){
				return config;
			}
		}
		
		return config;
	}

	@Override
	public String checkData() {
		return null;
	}
}
