/*
 * Loads era plot mission configs, calls init on each, and keeps them three ways: by id, grouped by
 * type in query order, and as a single intro config. Callers look missions up by type, or by type,
 * map and chapter through a linear scan of that type's list. getNextConfig builds on that scan by
 * asking for the following chapter. Every lookup reads fields set by load, which swaps in freshly
 * built collections only after the whole list is processed.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class EraPlotMissionConfigProvider extends AbstractDataProvider<Integer, EraPlotMissionConfig> {
	/** 默认实例 */
	private static final EraPlotMissionConfigProvider DEFAULT = new EraPlotMissionConfigProvider();
	/** 类型 -> 任务配置列表 映射 */
	private Map<Byte, List<EraPlotMissionConfig>> typeMap;
	/** 引导配置 */
	private EraPlotMissionConfig introConfig;

	/**
	 * 获取默认实例
	 * 
	 * @return
	 */
	public static EraPlotMissionConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		// 新数据集合
		EraPlotMissionConfig introConfig = null;
		Map<Integer, EraPlotMissionConfig> dataMap = new HashMap<>();
		Map<Byte, List<EraPlotMissionConfig>> typeMap = new HashMap<>();
		// 初始化所有数据配置
		List<EraPlotMissionConfig> list = EraPlotMissionConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			for (EraPlotMissionConfig config : list) {
				config.init();

				dataMap.put(config.getId(), config);

				List<EraPlotMissionConfig> configs = typeMap.get(config.getType());
				if (configs == null) {
					configs = new ArrayList<>();
					typeMap.put(config.getType(), configs);
				}
				configs.add(config);

				// 类型1且无前置任务的为引导配置
				if (config.getType() == 1 && config.getBeforeId() == 0) {
					// The intro is a type 1 row with beforeId 0; if several exist, both ids are
					// logged and the last one in query order wins.
					if (introConfig != null) {
						LoggerFactory.getLogger(this.getClass()).error("era plot error : {}, {}", config.getId(), introConfig.getId());
					}
					introConfig = config;
				}
			}
		}
		// 替换数据
		this.dataMap = dataMap;
		this.typeMap = typeMap;
		this.introConfig = introConfig;
	}

	/**
	 * 获取引导配置
	 * 
	 * @return
	 */
	public EraPlotMissionConfig getIntroConfig() {
		return introConfig;
	}

	/**
	 * 获取指定类型任务配置
	 * 
	 * @param type
	 * @return
	 */
	public List<EraPlotMissionConfig> getEraPlotMissionConfigs(byte type) {
		List<EraPlotMissionConfig> list = this.typeMap.get(type);
		if (list == null) {
			// An unknown type yields a fresh empty list; a known type returns the list held in
			// typeMap itself.
			return new ArrayList<>();
		}
		return list;
	}

	/**
	 * 获取同类型同地图的下一章节配置
	 * 
	 * @param config
	 * @return
	 *         EraPlotMissionConfig
	 */
	public EraPlotMissionConfig getNextConfig(EraPlotMissionConfig config) {
		// Example: type 2, map 3, chapter 4 looks up chapter 5; null means no further chapter on
		// that map.
		return getConfig(config.getType(), config.getMap(), config.getChapter() + 1);
	}

	/**
	 * 获取指定配置
	 * 
	 * @param type
	 * @param map
	 * @param chapter
	 * @return
	 *         EraPlotMissionConfig
	 */
	public EraPlotMissionConfig getConfig(byte type, int map, int chapter) {
		List<EraPlotMissionConfig> list = typeMap.get(type);
		if (list != null) {
			for (EraPlotMissionConfig config : list) {
				// The first match in query order is returned, so duplicate map and chapter pairs
				// hide later rows.
				if (config.getMap() == map && config.getChapter() == chapter) {
					return config;
				}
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
		for (EraPlotMissionConfig config : this.dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
