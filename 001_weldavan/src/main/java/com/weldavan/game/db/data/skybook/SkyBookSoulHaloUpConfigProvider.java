/*
 * Keys halo rows by id and picks the highest halo level whose condition a set of position levels
 * meets. Each row requires at least number positions at pos_level or above.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkyBookSoulHaloUpConfigProvider extends AbstractDataProvider<Integer, SkyBookSoulHaloUpConfig> {

	private static final SkyBookSoulHaloUpConfigProvider DEFAULT = new SkyBookSoulHaloUpConfigProvider();

	public static SkyBookSoulHaloUpConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, SkyBookSoulHaloUpConfig> dataMap = new HashMap<>(0);
		List<SkyBookSoulHaloUpConfig> list = SkyBookSoulHaloUpConfigDaoImpl.getDefault().queryAll();
		if (null != list && !list.isEmpty()) {
			for (SkyBookSoulHaloUpConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}
		this.dataMap = dataMap;
	}
	
	
	/**
	 * 根据各位置等级获得光环等级,无满足时为1
	 * @param lvlPoses
	 * @return
	 */
	public short getLevel(Map<Byte, Short> lvlPoses) {
		SkyBookSoulHaloUpConfig target = null;
		
		int count = 0;
		for (SkyBookSoulHaloUpConfig config : dataMap.values()) {
			// Rows below the best level found so far are skipped before counting. A tie keeps the
			// earlier row, which returns the same level.
			if (target != null && config.getLevel() < target.getLevel() ) {
				continue;
			}
			count = 0;
			// Only the map's values are read, so lvlPoses must be non-null whenever any row
			// reaches this loop.
			for (short level : lvlPoses.values()) {
				if (level >= config.getPosLevel()) {
					count ++;
				}
			}
			
			if (count < config.getNumber()) {//个数不满足
				continue;
			}
			
			if (target == null || config.getLevel() > target.getLevel()) {
				target = config;
			}
		}
		
		// Example: with positions at levels 5, 3 and 7, a level-2 row needing 2 positions at 5
		// matches. A level-3 row needing 2 at 6 counts only 1 and fails, so the result is 2. With
		// no match the result is 1.
		return target == null ? 1 : target.getLevel();
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (SkyBookSoulHaloUpConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
