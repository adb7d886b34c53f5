/*
 * Loads all experience-tier rows and publishes them as suite → tier → config in the inherited
 * dataMap. It also records the highest tier seen for each suite in maxAdvanceMap. get(suite,
 * advance) reads the nested map and getMaxAdvance reads the maximum; both depend on load having
 * run.
 */
package com.weldavan.game.db.data.divide;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

/**
 * 机兵经验阶配置
 */
public class DivideAdvanceConfigProvider extends AbstractDataProvider<Integer, Map<Integer, DivideAdvanceConfig>> {

	private static final DivideAdvanceConfigProvider DEFAULT = new DivideAdvanceConfigProvider();

	public static DivideAdvanceConfigProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * 套装id(最大阶)
	 */
	private Map<Integer, Integer> maxAdvanceMap;

	@Override
	public void load() {
		List<DivideAdvanceConfig> list = DivideAdvanceConfigDaoImpl.getDefault().queryAll();

		// A null or empty result installs empty maps instead, so lookups give null or 0.
		if (!CollectionUtils.isEmpty(list)) {
			Map<Integer, Integer> advanceMap = new HashMap<Integer, Integer>();
			Map<Integer, Map<Integer, DivideAdvanceConfig>> map = new HashMap<Integer, Map<Integer, DivideAdvanceConfig>>();
			Map<Integer, DivideAdvanceConfig> subMap = null;
			Integer sourceAdvance = null;
			for (DivideAdvanceConfig config : list) {
				config.init();
				subMap = map.get(config.getSuite());
				if (subMap == null) {
					subMap = new HashMap<Integer, DivideAdvanceConfig>();
					map.put(config.getSuite(), subMap);
				}
				// A duplicate suite and tier pair keeps the last row read.
				subMap.put(config.getAdvance(), config);
				
				sourceAdvance = advanceMap.get(config.getSuite());
				// Keeps the maximum regardless of row order; for example, rows for suite 5 with
				// tiers 1, 3, 2 leave 3 stored.
				if (sourceAdvance == null || config.getAdvance() > sourceAdvance) {
					advanceMap.put(config.getSuite(), config.getAdvance());
				}
			}
			dataMap = map; 
			maxAdvanceMap = advanceMap;
		} else {
			dataMap = new HashMap<Integer, Map<Integer, DivideAdvanceConfig>>(0);
			maxAdvanceMap = new HashMap<Integer, Integer>(0);
		}
		
	}

	/**
	 * 获取套装某阶的配置
	 * 
	 * @param suite
	 * @param advance
	 * @return
	 */
	public DivideAdvanceConfig get(int suite, int advance) {
		// The single-key get inherited from AbstractDataProvider supplies the suite's tier map;
		// when that is null, this returns null too.
		Map<Integer, DivideAdvanceConfig> subMap = get(suite);
		if (subMap != null) {
			return subMap.get(advance);
		}
		return null;
	}

	/**
	 * 获取可提升的最大阶
	 * @param suite
	 * @return
	 */
	public int getMaxAdvance(int suite){
		Integer advance = maxAdvanceMap.get(suite);
		// A suite with no rows reports 0 instead of failing on unboxing.
		return advance == null ? 0 : advance;
	}

	@Override
	public String checkData() {
		return null;
	}
}
