/*
 * Holds every destiny grid config by id and groups the configs into pools by quality, then by
 * kind. It also keeps the distinct suit ids in first-seen order. The random methods draw from
 * those pools: one suit is chosen, then one config matching that suit is picked for each kind in
 * GRID_KIND. getGridConfigByOutline looks up a config by its outline within a pool.
 */
package com.weldavan.game.db.data.destiny.grid;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.general.constants.DestinyGridConstants;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DestinyGridConfigProvider extends AbstractDataProvider<Integer, DestinyGridConfig> {
	private static final DestinyGridConfigProvider DEFAULT = new DestinyGridConfigProvider();

	/**
	 * @return the default
	 */
	public static DestinyGridConfigProvider getDefault() {
		return DEFAULT;
	}

	// 品质 -> 类型 -> 配置池
	private Map<Byte, Map<Byte, List<DestinyGridConfig>>> poolMap = new HashMap<>();
	// 套装ID列表
	private List<Integer> suitList = new ArrayList<>();

	/**
	 * Like dataMap, poolMap and suitList are rebuilt from scratch on each call and then replaced.
	 */
	@Override
	public void load() {
		Map<Integer, DestinyGridConfig> dataMap = new HashMap<>(0);
		Map<Byte, Map<Byte, List<DestinyGridConfig>>> poolMap = new HashMap<>();
		List<Integer> suitList = new ArrayList<>();
		List<DestinyGridConfig> list = DestinyGridConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (DestinyGridConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				// A pool list keeps rows in query order, and that order decides which match
				// getGridConfigByOutline returns first.
				Map<Byte, List<DestinyGridConfig>> map = poolMap.get(config.getQuality());
				if (map == null) {
					map = new HashMap<>();
					poolMap.put(config.getQuality(), map);
				}
				List<DestinyGridConfig> configs = map.get(config.getKind());
				if (configs == null) {
					configs = new ArrayList<>();
					map.put(config.getKind(), configs);
				}
				configs.add(config);
				// The contains check keeps each suit id in suitList only once. A suit id of 0 is
				// kept like any other.
				if (!suitList.contains(config.getSuitId())) {
					suitList.add(config.getSuitId());
				}
			}
		}
		this.dataMap = dataMap;
		this.poolMap = poolMap;
		this.suitList = suitList;
	}

	/**
	 * @return the suitList
	 */
	public List<Integer> getSuitList() {
		return suitList;
	}

	/**
	 * 随机配置
	 * 
	 * @param quality
	 * @param kind
	 * @param suitId
	 * @return
	 */
	public DestinyGridConfig randomGridConfig(byte quality, byte kind, int suitId) {
		Map<Byte, List<DestinyGridConfig>> map = poolMap.get(quality);
		if (map == null || !map.containsKey(kind)) {
			return null;
		}
		List<DestinyGridConfig> list = new ArrayList<>();
		for (DestinyGridConfig config : map.get(kind)) {
			// Configs whose camp is 7 are never drawn here, though they stay in the pool and can
			// still be found by getGridConfigByOutline.
			if (suitId == config.getSuitId() && config.getCamp() != 7) {
				list.add(config);
			}
		}
		// Returns null when no config of this quality and kind carries the suit, so callers must
		// check for null.
		if (list.isEmpty()) {
			return null;
		}
		// RandomUtil.random(list.size()) supplies the index, giving every matching config one
		// draw.
		return list.get(RandomUtil.random(list.size()));
	}

	/**
	 * 随机配置
	 * 
	 * @param quality
	 * @return
	 */
	public List<DestinyGridConfig> randomGridConfig(byte quality) {
		Map<Byte, List<DestinyGridConfig>> map = poolMap.get(quality);
		if (map == null) {
			return null;
		}
		// 随机套装
		int suitId = randomSuitId();
		// 每个类型随机一个
		List<DestinyGridConfig> grids = new ArrayList<>();
		DestinyGridConfig config = null;
		// One suit applies to every kind, so all the grids returned share it. Kinds with no match
		// are skipped, so the list may be shorter than GRID_KIND or empty. Null comes only from a
		// missing quality.
		for (byte kind : DestinyGridConstants.GRID_KIND) {
			config = randomGridConfig(quality, kind, suitId);
			if (config != null) {
				grids.add(config);
			}
		}
		return grids;
	}

	/**
	 * 随机套装ID
	 * 
	 * @return
	 */
	public int randomSuitId() {
		// When no rows are loaded the suit is 0, and randomGridConfig then finds only configs
		// whose suitId is 0.
		if (suitList.isEmpty()) {
			return 0;
		}
		return suitList.get(RandomUtil.random(suitList.size()));
	}

	/**
	 * 根据轮廓查询
	 * 
	 * @param quality
	 * @param kind
	 * @param outline
	 * @return
	 */
	public DestinyGridConfig getGridConfigByOutline(byte quality, byte kind, byte outline) {
		Map<Byte, List<DestinyGridConfig>> map = poolMap.get(quality);
		if (map == null) {
			return null;
		}
		List<DestinyGridConfig> configs = map.get(kind);
		if (configs == null) {
			return null;
		}
		// Returns the first config in the pool with this outline, or null if none has it.
		for (DestinyGridConfig config : configs) {
			if (config.getOutline() == outline) {
				return config;
			}
		}
		return null;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (DestinyGridConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
