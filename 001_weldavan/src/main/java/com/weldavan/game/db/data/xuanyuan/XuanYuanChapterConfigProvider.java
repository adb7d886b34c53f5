/*
 * Indexes chapter configs two ways: by id, and by difficalty then chapter into lists ordered by
 * minStage. It then picks the config whose stage range holds a given stage. load builds both
 * indexes and must run before getConfig or checkData; getConfig walks the sorted list for one
 * difficalty and chapter.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class XuanYuanChapterConfigProvider extends AbstractDataProvider<Integer, XuanYuanChapterConfig> {

	private static final XuanYuanChapterConfigProvider DEFAULT = new XuanYuanChapterConfigProvider();

	/**
	 * Maps difficalty to chapter to configs, sorted by ascending minStage.
	 */
	private Map<Byte, Map<Integer, List<XuanYuanChapterConfig>>> dcMap;

	/**
	 * @return DEFAULT
	 */
	public static XuanYuanChapterConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, XuanYuanChapterConfig> dataMap = new HashMap<>();
		Map<Byte, Map<Integer, List<XuanYuanChapterConfig>>> dcMap = new HashMap<>();
		List<XuanYuanChapterConfig> list = XuanYuanChapterConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (XuanYuanChapterConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);

				Map<Integer, List<XuanYuanChapterConfig>> cmap = dcMap.get(config.getDifficalty());
				if (cmap == null) {
					cmap = new HashMap<>();
					dcMap.put(config.getDifficalty(), cmap);
				}
				List<XuanYuanChapterConfig> configs = cmap.get(config.getChapter());
				if (configs == null) {
					configs = new ArrayList<>();
					cmap.put(config.getChapter(), configs);
				}

				configs.add(config);
			}
		}

		// Sorting only after every row is added gives getConfig a fixed search order, so when
		// stage ranges overlap, the one with the lowest minStage wins.
		if (!dcMap.isEmpty()) {
			for (Map<Integer, List<XuanYuanChapterConfig>> cmap : dcMap.values()) {
				for (List<XuanYuanChapterConfig> configs : cmap.values()) {
					Collections.sort(configs, new Comparator<XuanYuanChapterConfig>() {
						@Override
						public int compare(XuanYuanChapterConfig o1, XuanYuanChapterConfig o2) {
							return o1.getMinStage() - o2.getMinStage();
						}
					});
				}
			}
		}

		this.dataMap = dataMap;
		this.dcMap = dcMap;
	}

	public Map<Byte, Map<Integer, List<XuanYuanChapterConfig>>> getDcMap() {
		return dcMap;
	}

	public void setDcMap(Map<Byte, Map<Integer, List<XuanYuanChapterConfig>>> dcMap) {
		this.dcMap = dcMap;
	}

	/**
	 * Returns null when the difficalty or the chapter has no rows. Otherwise the first range that
	 * holds stageId inclusively wins: with ranges 1-10 and 11-20, stage 15 gives the second. When
	 * no range matches, for example stage 25, it logs an error and falls back to the first config,
	 * the one with the lowest minStage.
	 */
	public XuanYuanChapterConfig getConfig(byte difficalty, int chapter, int stageId) {
		Map<Integer, List<XuanYuanChapterConfig>> cmap = dcMap.get(difficalty);
		if (cmap == null) {
			return null;
		}
		List<XuanYuanChapterConfig> configs = cmap.get(chapter);
		if (configs == null || configs.isEmpty()) {
			return null;
		}
		for (XuanYuanChapterConfig config : configs) {
			if (config.getMinStage() <= stageId && stageId <= config.getMaxStage()) {
				return config;
			}
		}

		LoggerFactory.getLogger(this.getClass()).error("not found config : {}, {}, {}", difficalty, chapter, stageId);

		return configs.get(0);
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (XuanYuanChapterConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
