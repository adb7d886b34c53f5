/*
 * Builds a three-level lookup of soul configs from the rows returned by GodWareSoulConfigDaoImpl:
 * godware id, then stage, then level. load must run before getSoulConfig or checkData, because
 * both read the dataMap field that load assigns. load fills a local map and assigns it only at the
 * end. checkData visits every config at all three levels and gathers each config's check result
 * into one report.
 */
package com.weldavan.game.db.data.godware;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 神器器魂配置
 */

public class GodWareSoulConfigProvider extends AbstractDataProvider<Integer, Map<Short, Map<Short, GodWareSoulConfig>>> {

	private static final GodWareSoulConfigProvider DEFAULT = new GodWareSoulConfigProvider();

	public static GodWareSoulConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		// 数据
		Map<Integer, Map<Short, Map<Short, GodWareSoulConfig>>> dataMap = new HashMap<Integer, Map<Short, Map<Short, GodWareSoulConfig>>>(0);
		List<GodWareSoulConfig> list = GodWareSoulConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GodWareSoulConfig config : list) {
				// init is called on every row before that row can be reached through the map.
				config.init();
				// 神器Id
				Map<Short, Map<Short, GodWareSoulConfig>> soulMap = dataMap.get(config.getGodwareId());
				if (soulMap == null) {
					soulMap = new HashMap<Short, Map<Short, GodWareSoulConfig>>();
					// Inner maps are created on first use, so an id appears only if at least one
					// row carries it.
					dataMap.put(config.getGodwareId(), soulMap);
				}

				// 器魂阶位
				Map<Short, GodWareSoulConfig> stageMap = soulMap.get(config.getStage());
				if (stageMap == null) {
					stageMap = new HashMap<Short, GodWareSoulConfig>();
					soulMap.put(config.getStage(), stageMap);
				}

				// 器魂等阶
				stageMap.put(config.getLevel(), config);
			}
		}

		// The whole map is swapped in at once rather than filled in place.
		this.dataMap = dataMap;
	}

	/**
	 * 获取器魂配置
	 * @param id
	 * @param stage
	 * @param level
	 */
	public GodWareSoulConfig getSoulConfig(int id, short stage, short level) {
		// The arguments are boxed to Integer and Short to match the key types. For example,
		// getSoulConfig(5, (short)2, (short)3) returns the level-3 entry of stage 2 under id 5, or
		// null if any of the three keys is missing.
		Map<Short, Map<Short, GodWareSoulConfig>> soulMap = dataMap.get(id);
		if (soulMap != null && !soulMap.isEmpty()) {
			Map<Short, GodWareSoulConfig> map = soulMap.get(stage);
			if (map != null && !map.isEmpty()) {
				return map.get(level);
			}
		}

		return null;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		Map<Short, Map<Short, GodWareSoulConfig>> soulMap = null;
		Map<Short, GodWareSoulConfig> configMap = null;
		for (Iterator<Map<Short, Map<Short, GodWareSoulConfig>>> soulIter = dataMap.values().iterator(); soulIter.hasNext();) {
			soulMap = soulIter.next();
			for (Iterator<Map<Short, GodWareSoulConfig>> cIter = soulMap.values().iterator(); cIter.hasNext();) {
				configMap = cIter.next();
				for (Iterator<GodWareSoulConfig> iterator = configMap.values().iterator(); iterator.hasNext();) {
					GodWareSoulConfig config = iterator.next();
					buffer = DataCheckUtil.appendrn(buffer, config.check());						
				}
			}
		}

		// Null means the buffer was never created while gathering check results.
		return buffer == null ? null : buffer.toString();
	}

}
