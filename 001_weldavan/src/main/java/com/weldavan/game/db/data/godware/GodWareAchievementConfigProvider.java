/*
 * Loads every achievement row, runs each row's init(), and groups the rows into lists keyed by
 * their progress value, so one progress value can map to several achievements. checkData() then
 * walks every list and collects each row's check() message.
 */
package com.weldavan.game.db.data.godware;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GodWareAchievementConfigProvider extends AbstractDataProvider<Integer, List<GodWareAchievementConfig>>{

	private static final GodWareAchievementConfigProvider DEFAULT = new GodWareAchievementConfigProvider();

	public static GodWareAchievementConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
	 */
	@Override
	public void load() {
		// Built locally and assigned to the field only at the end, so a reload replaces the whole
		// map in one step.
		Map<Integer, List<GodWareAchievementConfig>> dataMap = new HashMap<Integer, List<GodWareAchievementConfig>>(0);
		List<GodWareAchievementConfig> list = GodWareAchievementConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			List<GodWareAchievementConfig> acmList;
			for (GodWareAchievementConfig config : list) {
				// Must run before the row is stored, because check() and the array getters rely on
				// what init() builds.
				config.init();
				
				// Rows that share a progress value share one list, in query order; for example,
				// two rows with progress 3 both land under key 3.
				acmList = dataMap.get(config.getProgress());
				if (acmList == null) {
					acmList = new ArrayList<GodWareAchievementConfig>();
					dataMap.put(config.getProgress(), acmList);
				}
				acmList.add(config);
			}
		}
		this.dataMap = dataMap;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#checkData()
	 */
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (List<GodWareAchievementConfig> configs : dataMap.values()) {
			for (GodWareAchievementConfig config : configs) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}
		
		// Returns the collected text, or null if no buffer was ever created.
		return buffer == null ? null : buffer.toString();
	}


}
