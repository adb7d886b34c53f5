/*
 * Groups the power-suppress rows by battle type and answers lookups by stage and power percent.
 * load asks the DAO for all rows, runs each row's init, and builds a fresh map from type to rows,
 * keeping database order. That map replaces dataMap in one assignment. checkData walks the map and
 * joins each row's check message, and getConfig filters one type's rows by stage range and then by
 * percent range.
 */
package com.weldavan.game.db.data.suppress;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PowerSuppressConfigProvider extends AbstractDataProvider<Integer, List<PowerSuppressConfig>> {
	
	private static final PowerSuppressConfigProvider DEFAULT = new PowerSuppressConfigProvider();
	
	public static PowerSuppressConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, List<PowerSuppressConfig>> dataMap = new HashMap<Integer, List<PowerSuppressConfig>>(0);
		
		List<PowerSuppressConfig> list = PowerSuppressConfigDaoImpl.getDefault().queryAll();
		List<PowerSuppressConfig> configList = null;
		if (list != null && !list.isEmpty()) {
			for (PowerSuppressConfig config : list) {
				config.init();
				configList = dataMap.get(config.getType());
				if (configList == null) {
					configList = new ArrayList<PowerSuppressConfig>();
					dataMap.put(config.getType(), configList);
				}
				configList.add(config);
			}
		}
		
		// The map is assigned only after the loop, so a reload swaps in the complete map instead
		// of filling the live one.
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		
		for (List<PowerSuppressConfig> list : dataMap.values()) {
			for (PowerSuppressConfig config : list) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}
		
		return buffer == null ? null : buffer.toString();
	}
	
	/**
	 * 查询战力压制配置
	 * 
	 * @param percent
	 * @param battleType
	 * @param stageId
	 * @return
	 */
	public PowerSuppressConfig getConfig(int percent, int battleType, int stageId) {
		PowerSuppressConfig config = null;
		List<PowerSuppressConfig> list = dataMap.get(battleType);
		if (list == null) {
			return null;
		}
		
		List<PowerSuppressConfig> stageList = new ArrayList<PowerSuppressConfig>();
		for (PowerSuppressConfig c : list) {
			// Both stage bounds are inclusive: a row with min 1 and max 10 matches stage 1 and
			// stage 10.
			if (c.getMinParam() <= stageId && c.getMaxParam() >= stageId) {
				stageList.add(c);
			}
		}
		
		for (PowerSuppressConfig c : stageList) {
			// The first stage-matching row whose inclusive percent range holds percent wins, so
			// overlapping ranges are settled by list order. If none match, config stays null.
			if (c.getMinValue() <= percent && c.getMaxValue() >= percent) {
				config = c;
				break;
			}
		}
		
		return config;
	}

}
