/*
 * load pulls all mission rows from the DAO, calls init on each, and indexes them by id in dataMap
 * and by type in typeMap. It then links each row to its successor, and checkData joins each row's
 * check message.
 */
package com.weldavan.game.db.data.arena;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArenaMissionConfigProvider extends AbstractDataProvider<Integer, ArenaMissionConfig> {
	
	/** 单例默认. */
	private static final ArenaMissionConfigProvider DEFAULT = new ArenaMissionConfigProvider();
	
	/**
	 * 获取单例默认.
	 * 
	 * @return the default
	 */
	public static ArenaMissionConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/** 类型map. */
	private Map<Byte, List<ArenaMissionConfig>> typeMap;

	@Override
	public void load() {
		Map<Integer, ArenaMissionConfig> dataMap = new HashMap<>(0);
		Map<Byte, List<ArenaMissionConfig>> typeMap = new HashMap<>();
		List<ArenaMissionConfig> list = ArenaMissionConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			List<ArenaMissionConfig> configs = null;
			for (ArenaMissionConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				
				configs = typeMap.get(config.getType());
				if (configs == null) {
					configs = new ArrayList<>();
					typeMap.put(config.getType(), configs);
				}
				
				configs.add(config);
			}
			
			// A second pass is needed because a row may come before its predecessor in query
			// order. Example: row 7 with beforeId 3 becomes row 3's nextConfig; if two rows share
			// beforeId 3, the later one in the list wins.
			for (ArenaMissionConfig config : list) {
				if (config.getBeforeId() > 0) {
					ArenaMissionConfig before = dataMap.get(config.getBeforeId());
					if (before != null) {
						before.setNextConfig(config);
					}
				}
			}
		}
		
		// Both fields are assigned only after the maps are complete, so the previous maps stay in
		// place until the loop ends.
		this.dataMap = dataMap;
		this.typeMap = typeMap;
	}
	
	/**
	 * Returns the rows of that type in query order, or null when no row has the type.
	 */
	public List<ArenaMissionConfig> getArenaMissionConfigs(byte type) {
		return typeMap.get(type);
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (ArenaMissionConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
		return (buffer == null) ? null : buffer.toString();
	}
	
}
