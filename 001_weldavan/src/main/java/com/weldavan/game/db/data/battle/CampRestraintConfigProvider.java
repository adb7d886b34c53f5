/*
 * Loads all camp restraint rows into a map keyed by their byte id. The previous map is replaced
 * only after the new one is filled.
 */
package com.weldavan.game.db.data.battle;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CampRestraintConfigProvider extends
		AbstractDataProvider<Byte, CampRestraintConfig> {

	private static final CampRestraintConfigProvider DEFAULT = new CampRestraintConfigProvider();
	
	public static CampRestraintConfigProvider getDefault(){
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Byte,CampRestraintConfig> dataMap = new HashMap<>();
		
		List<CampRestraintConfig> list = CampRestraintConfigDaoImpl.getDefault().queryAll();
		if ( list != null && !list.isEmpty() ){
			for (CampRestraintConfig config : list) {
				config.init();
				// A repeated id overwrites the earlier row, so the last such row the query
				// returned is kept.
				dataMap.put(config.getId(), config);
			}
		}
		
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		return null;
	}

}
