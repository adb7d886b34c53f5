/*
 * Indexes gate pass configs three ways: by id, by type then period as a list, and by the highest
 * period seen for each type. load builds all three from GatePassConfigDaoImpl rows and replaces
 * the fields together. getConfigs clamps a requested period to that type's highest period, so
 * periods beyond the last one reuse the last period's list.
 */
package com.weldavan.game.db.data.gatepass;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据提供者
 * GatePassConfigProvider
 *
 */
public class GatePassConfigProvider extends
		AbstractDataProvider<Integer, GatePassConfig> {

	/** 默认的 */
	private static final GatePassConfigProvider DEFAULT = new GatePassConfigProvider();
	
	/**
	 * 获取默认
	 * @return 默认数据提供者
	 */
	public static GatePassConfigProvider getDefault() {
		return DEFAULT;
	}
	
	// 类型：期数：数据
	private Map<Integer, Map<Integer, List<GatePassConfig>>> periodMap = new HashMap<>();
	
	// 类型：最大期数
	private Map<Integer, Integer> maxPeriodMap = new HashMap<>();

	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
	 */
	@Override
	public void load() {
		// All three maps are built locally and assigned together at the end, so lookups never mix
		// old and new data.
		Map<Integer, GatePassConfig> dataMap = new HashMap<>(0);
		Map<Integer, Map<Integer, List<GatePassConfig>>> periodMap = new HashMap<>(0);
		Map<Integer, Integer> maxPeriodMap = new HashMap<>(0);
		
		List<GatePassConfig> list = GatePassConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GatePassConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				
				Map<Integer, List<GatePassConfig>> typeMap = periodMap.get(config.getType());
				if(typeMap == null) {
					typeMap = new HashMap<>();
					periodMap.put(config.getType(), typeMap);
				}
				List<GatePassConfig> plist = typeMap.get(config.getPeriod());
				if(plist == null) {
					plist = new ArrayList<>();
					typeMap.put(config.getPeriod(), plist);
				}
				// Rows sharing a type and period collect in one list, in query order.
				plist.add(config);
				
				// The new period is stored when the type has no entry yet or the period is larger.
				// For example, periods 1, 3, 2 for type 1 leave 3.
				if(!maxPeriodMap.containsKey(config.getType()) 
						|| (maxPeriodMap.containsKey(config.getType()) 
						&& maxPeriodMap.get(config.getType()) < config.getPeriod())) {
					maxPeriodMap.put(config.getType(), config.getPeriod());
				}
			}
		}
		this.dataMap = dataMap;
		this.periodMap = periodMap;
		this.maxPeriodMap = maxPeriodMap;
	}

	/** 获取最大期数 */
	public int getMaxPeriod(int type) {
		if(maxPeriodMap.containsKey(type)) {
			return maxPeriodMap.get(type);
		}
		// A type with no rows reports 0.
		return 0;
	}
	
	/** 获取配置列表 */
	public List<GatePassConfig> getConfigs(int type, int period) {
		Map<Integer, List<GatePassConfig>> map = periodMap.get(type);
		if(map == null) {
			// null when no row has this type.
			return null;
		}
		// For example, with a maximum of 3, a request for period 5 reads period 3. A period below
		// the maximum that has no rows still returns null.
		int pp = period > getMaxPeriod(type) ? getMaxPeriod(type) : period;
		return map.get(pp);
	}
	
	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#checkData()
	 */
	@Override
	public String checkData() {
		StringBuffer buffer = null;

		for (GatePassConfig config : dataMap.values()) {
			// Each config's check message is joined into one report, and null comes back when none
			// was produced.
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		return buffer == null ? null : buffer.toString();
	}
}
