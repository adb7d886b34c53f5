/*
 * Loads all privilege rule rows and builds three views: dataMap by id, mapList grouping rows by
 * type in query order, and mapValue from benefit code to benefit value. All three are built as
 * locals and assigned at the end of load, so a reader never sees a half-filled map.
 * getListPrivilege, getMapPrivilege and getPrivilegeValue read them.
 */
package com.weldavan.game.db.data.privilege;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivilegeRuleConfigProvider extends AbstractDataProvider<Integer, PrivilegeRuleConfig> {
	
	/** 默认 */
	private final static PrivilegeRuleConfigProvider DEFAULT = new PrivilegeRuleConfigProvider();
	
	public static PrivilegeRuleConfigProvider getDefault() {
		return DEFAULT;
	}

	private Map<Integer, List<PrivilegeRuleConfig>> mapList = new HashMap<Integer, List<PrivilegeRuleConfig>>(0);
	
	private Map<Integer, Integer> mapValue = new HashMap<Integer, Integer>();
	
	@Override
	public void load() {
		Map<Integer, PrivilegeRuleConfig> dataMap = new HashMap<>(0);
		Map<Integer, List<PrivilegeRuleConfig>> mapList = new HashMap<Integer, List<PrivilegeRuleConfig>>(0);
		Map<Integer, Integer> mapValue = new HashMap<Integer, Integer>();
		
		List<PrivilegeRuleConfig> list = PrivilegeRuleConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (PrivilegeRuleConfig config : list) {
				// Creates the list for a type the first time that type appears, so each list holds
				// its rows in query order.
				List<PrivilegeRuleConfig> listConfig = mapList.get(config.getType());
				if (listConfig == null) {
					listConfig = new ArrayList<>();
					mapList.put(config.getType(), listConfig);
				}
				config.init();
				listConfig.add(config);
				dataMap.put(config.getId(), config);
				// If several rows share a benefit code, the last one in the query wins: rows (code
				// 7, value 3) then (code 7, value 5) leave 5.
				mapValue.put(config.getBenefitCode(), config.getBenefitValue());
			}
		}
		
		this.dataMap = dataMap;
		this.mapList = mapList;
		this.mapValue = mapValue;
	}

	@Override
	public String checkData() {
		return null;
	}

	/**
	 * Returns the internal map itself, so changes made by a caller affect later lookups until the
	 * next load.
	 */
	public Map<Integer, List<PrivilegeRuleConfig>> getMapPrivilege() {
		return mapList;
	}
	
	/**
	 * Returns null, not an empty list, for a type with no rows.
	 */
	public List<PrivilegeRuleConfig> getListPrivilege(int type) {
		return mapList.get(type);
	}

	/**
	 * The argument is a benefit code. Returns 0 when no row has that code or its value is zero or
	 * negative; for example, a stored -2 gives 0.
	 */
	public int getPrivilegeValue(int value) {
		Integer val = mapValue.get(value);
		if (val == null || val <= 0) return 0;
		return val;
	}

}
