/*
 * Caches missions by id, records the starting mission and links each mission to the one that
 * follows it. load() runs two passes. The first pass initialises and stores every row, and the
 * second can link only once all rows are in the map. The new map and initId are assigned together
 * at the end.
 */
package com.weldavan.game.db.data.haotian;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HaotianTowerMissionConfigProvider extends AbstractDataProvider<Integer, HaotianTowerMissionConfig>{
	
	private static final HaotianTowerMissionConfigProvider DEFAULT = new HaotianTowerMissionConfigProvider();
	
	/**
	 * 获取对象
	 * 
	 * @return
	 */
	public static HaotianTowerMissionConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/** 初始化id */
	private int initId;

	/**
	 * @return initId
	 */
	public int getInitId() {
		return initId;
	}

	@Override
	public void load() {
		Map<Integer, HaotianTowerMissionConfig> dataMap = new HashMap<Integer, HaotianTowerMissionConfig>(0);
		List<HaotianTowerMissionConfig> list = HaotianTowerMissionConfigDaoImpl.getDefault().queryAll();
		int initId = 0;
		if (list != null && !list.isEmpty()) {
			for (HaotianTowerMissionConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				// If several rows have beforeId 0, the last one in query order becomes initId.
				// With none, initId stays 0.
				if (config.getBeforeId() == 0) {
					initId = config.getId();
				}
			}
			for (HaotianTowerMissionConfig config : dataMap.values()) {
				// For example, rows 1 (before 0), 2 (before 1) and 3 (before 2) give initId 1 and
				// the chain 1, 2, 3. A beforeId that names no row is skipped. If two missions
				// share a predecessor, the one the HashMap iteration reaches last becomes its
				// next.
				if (config.getBeforeId() > 0) {
					// 有前置id
					HaotianTowerMissionConfig beforeMissionConfig = dataMap.get(config.getBeforeId());
					if (beforeMissionConfig != null) {
						beforeMissionConfig.setNextMissionConfig(config);
					}
				}
			}
		}
		this.dataMap = dataMap;
		this.initId = initId;
	}
	
	@Override
	public String checkData() {
		StringBuffer str = null;
		for (HaotianTowerMissionConfig config : dataMap.values()) {
			str = DataCheckUtil.appendrn(str, config.check());
		}
		return str == null ? null : str.toString();
	}

}
