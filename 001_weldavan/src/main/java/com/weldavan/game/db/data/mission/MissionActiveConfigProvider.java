/*
 * Loads every activity reward row into a map keyed by id, preparing each row with init, and
 * answers which rewards can be claimed for a given type and activity total.
 */
package com.weldavan.game.db.data.mission;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 *成就活动配置表提供对象 <br>
 * Database Table Remarks:<br>
 *   成就活动配置表<br>
 *
 */
public class MissionActiveConfigProvider extends AbstractDataProvider<Integer, MissionActiveConfig> {
	private static final MissionActiveConfigProvider DEFAULT = new MissionActiveConfigProvider();

	public static MissionActiveConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, MissionActiveConfig> dataMap = new HashMap<Integer, MissionActiveConfig>();

		List<MissionActiveConfig> list = MissionActiveConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (MissionActiveConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}

		// The new map replaces the old one in one assignment, so readers keep the previous data
		// until loading finishes.
		this.dataMap = dataMap;
	}

	/**
	 * has lists the ids already claimed and must not be null; num is compared against each row's
	 * active threshold.
	 */
	public List<MissionActiveConfig> getConfigs(short type,long num,List<Integer> has) {
		List<MissionActiveConfig> configs=new ArrayList<>();
		for (MissionActiveConfig config:dataMap.values()) {
			// Example: with type 1 and num 50, rows of type 1 that need 30 or 50 qualify and a row
			// that needs 60 does not; any id already in has is dropped.
			if(config.getType()==type&&config.getActive()<=num&&!has.contains(config.getId())) {
				configs.add(config);
			}
		}
		return configs;
	}
	@Override
	public String checkData() {

		StringBuffer buffer = null;

		for (MissionActiveConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		return buffer == null ? null : buffer.toString();
	}

}
