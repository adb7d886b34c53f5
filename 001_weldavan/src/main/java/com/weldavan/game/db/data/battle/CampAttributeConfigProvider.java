/*
 * Keeps camp attribute rows in memory, grouped by their type byte, and answers two lookups on
 * them. load() queries every row, runs init() on each and appends it to the list for its type.
 * getCampAttributeConfig1 searches the type 1 list and getCampAttributeConfig2 filters the type 2
 * list.
 */
package com.weldavan.game.db.data.battle;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CampAttributeConfigProvider extends
		AbstractDataProvider<Byte, List<CampAttributeConfig>> {

	private static final CampAttributeConfigProvider DEFAULT = new CampAttributeConfigProvider();
	
	public static CampAttributeConfigProvider getDefault(){
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Byte, List<CampAttributeConfig>> dataMap = new HashMap<>();

		List<CampAttributeConfig> list = CampAttributeConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			List<CampAttributeConfig> listData = null;
			for (CampAttributeConfig config : list) {
				config.init();
				
				listData = dataMap.get(config.getType());
				if (listData == null) {
					listData = new ArrayList<CampAttributeConfig>();
					dataMap.put(config.getType(), listData);
				}
				listData.add(config);
			}
		}

		// The field is assigned only after the new map is complete; an empty query gives an empty
		// map, not null.
		this.dataMap = dataMap;
	}
	
	public CampAttributeConfig getCampAttributeConfig1(int camp, int oppCamp) {
		List<CampAttributeConfig> list = dataMap.get((byte) 1);
		if (list == null) {
			return null;
		}
		CampAttributeConfig config = null;
		for (CampAttributeConfig config2 : list) {
			// othercamp 0 matches any opponent; any other value must equal oppCamp, and samecamp
			// must always equal camp.
			if ((config2.getSamecamp() != camp)
					|| (config2.getOthercamp() != 0 && config2.getOthercamp() != oppCamp)) {
				continue;
			}
			// The largest matching id wins. For rows id 3 (othercamp 0) and id 5 (othercamp 4)
			// that share samecamp, oppCamp 4 gives id 5 and oppCamp 1 gives id 3.
			if (config == null || config.getId() < config2.getId()) {
				config = config2;
			}
		}
		return config;
	}
	
     public List<CampAttributeConfig> getCampAttributeConfig2(int camp) {
		List<CampAttributeConfig> list = dataMap.get((byte) 2);
		if (list == null) {
			return null;
		}
		List<CampAttributeConfig> list2 = null;
		for (CampAttributeConfig config : list) {
			// Keeps rows whose samecamp is at most camp, so camp 3 over samecamp values 1, 3 and 5
			// keeps the first two. If nothing matches, the method returns null, not an empty list.
			if (config.getSamecamp() <= camp) {
				if (list2 == null) {
					list2 = new ArrayList<>();
				}
				list2.add(config);
			}
		}
		return list2;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (List<CampAttributeConfig> each : dataMap.values()) {
			for (CampAttributeConfig config : each) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}
		return buffer == null ? null : buffer.toString();
	}

}
