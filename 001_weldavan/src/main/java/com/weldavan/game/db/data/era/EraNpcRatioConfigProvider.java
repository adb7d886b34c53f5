/*
 * Loads NPC ratio configs from their DAO, calls init on each, and indexes them twice: by id in the
 * inherited dataMap, and in a three-level map of type, then difficulty, then quality. getConfig
 * walks that nested map and returns null at the first missing level. load builds both maps in
 * locals and assigns the fields only after the loop. checkData joins the check messages of every
 * loaded config.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时空抉择NPC品阶阵营概率配置数据提供类
 * 
 * 
 */
public class EraNpcRatioConfigProvider extends AbstractDataProvider<Integer, EraNpcRatioConfig> {
	/** 默认实例 */
	private static final EraNpcRatioConfigProvider DEFAULT = new EraNpcRatioConfigProvider();
	/** 类型 -> 难度 -> 品阶 映射 */
	private Map<Byte, Map<Byte, Map<Byte, EraNpcRatioConfig>>> tdqMap;

	/**
	 * 获取默认实例
	 * 
	 * @return
	 */
	public static EraNpcRatioConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		// 新数据集合
		Map<Byte, Map<Byte, Map<Byte, EraNpcRatioConfig>>> tdqMap = new HashMap<>();
		Map<Integer, EraNpcRatioConfig> dataMap = new HashMap<>(0);
		// 初始化所有数据配置
		List<EraNpcRatioConfig> list = EraNpcRatioConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			for (EraNpcRatioConfig config : list) {
				config.init();

				dataMap.put(config.getId(), config);

				Map<Byte, Map<Byte, EraNpcRatioConfig>> dqMap = tdqMap.get(config.getType());
				if (dqMap == null) {
					dqMap = new HashMap<>();
					tdqMap.put(config.getType(), dqMap);
				}

				Map<Byte, EraNpcRatioConfig> qMap = dqMap.get(config.getDifficulty());
				if (qMap == null) {
					qMap = new HashMap<>();
					dqMap.put(config.getDifficulty(), qMap);
				}

				// A later row with the same type, difficulty and quality replaces the earlier one
				// here, while both stay in dataMap if their ids differ.
				qMap.put(config.getQuality(), config);
			}
		}

		// 替换数据
		this.dataMap = dataMap;
		// Assigned after the loop, so an exception from the query or from any init leaves the
		// previous maps untouched.
		this.tdqMap = tdqMap;
	}

	/**
	 * 获取指定配置
	 * 
	 * @param type
	 * @param difficulty
	 * @param quality
	 * @return
	 */
	public EraNpcRatioConfig getConfig(byte type, byte difficulty, byte quality) {
		// tdqMap is null until load has run.
		Map<Byte, Map<Byte, EraNpcRatioConfig>> dqMap = this.tdqMap.get(type);
		if (dqMap != null) {
			Map<Byte, EraNpcRatioConfig> qMap = dqMap.get(difficulty);
			if (qMap != null) {
				return qMap.get(quality);
			}
		}
		return null;

	}

	/**
	 * 检查配置
	 * 
	 * @return
	 */
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (EraNpcRatioConfig config : this.dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
