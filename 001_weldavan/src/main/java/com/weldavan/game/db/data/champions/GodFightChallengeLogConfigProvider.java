/*
 * Builds the id-keyed lookup of challenge log configs by initialising every row from the DAO
 * singleton and storing it by id.
 */
package com.weldavan.game.db.data.champions;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GodFightChallengeLogConfigProvider extends AbstractDataProvider<Integer, GodFightChallengeLogConfig>{
	
	private static final GodFightChallengeLogConfigProvider DEFAULT = new GodFightChallengeLogConfigProvider();
	
	public static GodFightChallengeLogConfigProvider getDefault(){
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, GodFightChallengeLogConfig> dataMap = new HashMap<Integer, GodFightChallengeLogConfig>();
		
		List<GodFightChallengeLogConfig> list =
				GodFightChallengeLogConfigDaoImpl.getDefault().queryAll();
		
		if (list != null && !list.isEmpty()) {
			for (GodFightChallengeLogConfig config : list) {
				config.init();
				// A duplicate id keeps the last row read.
				dataMap.put(config.getId(), config);
			}
		}
		// The map is filled locally and swapped in only at the end, so the previous map stays in
		// place while loading runs; a null or empty query result gives an empty map.
		this.dataMap = dataMap;
	}
	
	@Override
	public String checkData() {
		return null;
	}
}
