/*
 * Indexes experience rows by advance, then by level. The index serves direct lookup and the sum of
 * experience up to an advance and level. load rebuilds it from the DAO after calling init on each
 * row.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkyBookSoulAdvanceExpConfigProvider extends
		AbstractDataProvider<Short, Map<Short, SkyBookSoulAdvanceExpConfig>> {

	private static final SkyBookSoulAdvanceExpConfigProvider DEFAULT = new SkyBookSoulAdvanceExpConfigProvider();

	public static SkyBookSoulAdvanceExpConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Short, Map<Short, SkyBookSoulAdvanceExpConfig>> dataMap = new HashMap<>(0);
		List<SkyBookSoulAdvanceExpConfig> list = SkyBookSoulAdvanceExpConfigDaoImpl.getDefault().queryAll();
		if (null != list && !list.isEmpty()) {
			for (SkyBookSoulAdvanceExpConfig config : list) {
				config.init();
				Map<Short, SkyBookSoulAdvanceExpConfig> map = dataMap.get(config.getAdvance());
				if (map == null) {
					map = new HashMap<>();
					dataMap.put(config.getAdvance(), map);
				}
				map.put(config.getLevel(), config);
			}
		}
		this.dataMap = dataMap;
	}
	

	/**
	 * 获取配置
	 * @param advance
	 * @param level
	 * @return
	 */
	public SkyBookSoulAdvanceExpConfig getSkyBookAdvanceConfig(short advance, short level) {
		// Returns null when the advance or the level has no row. The keys are Short, so short
		// arguments box to matching keys.
		Map<Short, SkyBookSoulAdvanceExpConfig> qmap = dataMap.get(advance);
		
		if (qmap != null) {
			return qmap.get(level);
		}
		
		return null;
	}
	
	/**
	 * 获取全部经验
	 * @param quality
	 * @param advance
	 * @param level
	 * @return
	 */
	public long getAllExp(byte quality, short advance, short level){
		// Example: advance 0 has rows with exp 10, 20 and 30, and advance 1 has rows at levels 1,
		// 2 and 3 with exp 40, 50 and 60. Then advance 1, level 2 gives 60 + 40 + 50 = 150.
		long count = 0;
				
		// The loop variable is short so that dataMap.get(i) boxes to a Short key. A negative
		// advance skips the loop, and the sum is 0.
		for (short i = 0; i <= advance; i++) {
			Map<Short, SkyBookSoulAdvanceExpConfig> qmap = dataMap.get(i);
			if (qmap != null) {	
				// 之前的阶级计入全部等级
				short lv = level;
				// Earlier advances count every row. At the requested advance only rows at or below
				// the given level count, and level 0 adds nothing there.
				if (i != advance) {
					lv = -1;
				} else if (lv == 0) {
					continue;
				}
				for (SkyBookSoulAdvanceExpConfig config : qmap.values()) {
					if (lv == -1 || config.getLevel() <= lv) {
						count += config.getExp();
					}				
				}
			}
		}
		return count;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (Map<Short, SkyBookSoulAdvanceExpConfig> configMap : dataMap.values()) {
			for (SkyBookSoulAdvanceExpConfig config : configMap.values()) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}
		return buffer == null ? null : buffer.toString();
	}

}
