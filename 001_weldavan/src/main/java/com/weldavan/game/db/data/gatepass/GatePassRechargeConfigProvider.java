/*
 * Indexes recharge configs three ways: by id, by type and then kind, and by the first row seen for
 * each type. load fills all three maps locally from GatePassRechargeConfigDaoImpl rows and then
 * swaps them in. getTypeMap and getTimeConfig read the last loaded maps, and checkData reports
 * nothing.
 */
package com.weldavan.game.db.data.gatepass;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据提供者
 * GatePassRechargeConfigProvider
 *
 */
public class GatePassRechargeConfigProvider extends
		AbstractDataProvider<Integer, GatePassRechargeConfig> {

	/** 默认的 */
	private static final GatePassRechargeConfigProvider DEFAULT = new GatePassRechargeConfigProvider();
	
	/**
	 * 获取默认
	 * @return 默认数据提供者
	 */
	public static GatePassRechargeConfigProvider getDefault() {
		return DEFAULT;
	}

	/** 类型/kind 对应配置 */
	private Map<Integer, Map<Integer, GatePassRechargeConfig>> typeMap = new HashMap<>();
	
	/** 每个类型的首个配置  类型 */
	private Map<Integer, GatePassRechargeConfig> timeMap = new HashMap<>();

	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
	 */
	@Override
	public void load() {
		Map<Integer, GatePassRechargeConfig> dataMap = new HashMap<>(0);
		Map<Integer, Map<Integer, GatePassRechargeConfig>> typeMap = new HashMap<>(0);
		// Built locally with the other two maps and assigned together at the end of load.
		Map<Integer, GatePassRechargeConfig> timeMap = new HashMap<>();

		List<GatePassRechargeConfig> list = GatePassRechargeConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GatePassRechargeConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				
				Map<Integer, GatePassRechargeConfig> map = typeMap.get(config.getType());
				if(map == null) {
					map = new HashMap<>();
					typeMap.put(config.getType(), map);
				}
				// A second row with the same type and kind replaces the first in this map. Both
				// rows stay in dataMap under their own ids.
				map.put(config.getKind(), config);
				
				GatePassRechargeConfig cc = timeMap.get(config.getType());
				// Only the first row of each type is kept. The select has no ORDER BY, so "first"
				// is whatever order the database returns.
				if(cc == null) {
					timeMap.put(config.getType(), config);
				}
			}
		}
		this.dataMap = dataMap;
		this.typeMap = typeMap;
		this.timeMap = timeMap;
	}
	
	/** 类型对应配置 */
	public Map<Integer, Map<Integer, GatePassRechargeConfig>> getTypeMap() {
		// The internal map itself is returned, so changes a caller makes alter the provider's
		// lookups until the next load.
		return typeMap;
	}

	/** 按类型获取时间配置 */
	public GatePassRechargeConfig getTimeConfig(int type) {
		// null when no row has this type.
		return timeMap.get(type);
	}
	
	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#checkData()
	 */
	@Override
	public String checkData() {
		// No validation runs for this table.
		return null;
	}
}
