/*
 * Indexes chapter monster rows in a three-level map from chapter to layer to position. getConfig
 * resolves one slot with three lookups. load runs init on every row before indexing it. checkData
 * then walks every stored row and joins each row's check message, so it should run after load.
 */
package com.weldavan.game.db.data.dragoncave;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DragonCaveChapterDataProvider
		extends AbstractDataProvider<Integer, Map<Integer, Map<Integer, DragonCaveChapterDataConfig>>> {

	private static final DragonCaveChapterDataProvider DEFAULT = new DragonCaveChapterDataProvider();

	/**
	 * @return the default
	 */
	public static DragonCaveChapterDataProvider getDefault() {
		return DEFAULT;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
	 */
	@Override
	public void load() {
		// Built locally and assigned at the end. An empty query yields an empty map and drops the
		// previous index.
		Map<Integer, Map<Integer, Map<Integer, DragonCaveChapterDataConfig>>> dataMap = new HashMap<Integer, Map<Integer, Map<Integer, DragonCaveChapterDataConfig>>>(
				0);

		Map<Integer, Map<Integer, DragonCaveChapterDataConfig>> chapterMap;
		Map<Integer, DragonCaveChapterDataConfig> llMap;

		List<DragonCaveChapterDataConfig> list = DragonCaveChapterDataDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (DragonCaveChapterDataConfig config : list) {
				config.init();

				// 初始化三层map结构
				chapterMap = dataMap.get(config.getChapter());
				if (chapterMap == null) {
					chapterMap = new HashMap<Integer, Map<Integer, DragonCaveChapterDataConfig>>();
					dataMap.put(config.getChapter(), chapterMap);
				}

				llMap = chapterMap.get(config.getLayer());
				if (llMap == null) {
					llMap = new HashMap<Integer, DragonCaveChapterDataConfig>();
					chapterMap.put(config.getLayer(), llMap);
				}

				// A later row with the same chapter, layer and position replaces the earlier one.
				llMap.put(config.getPos(), config);
			}
		}

		this.dataMap = dataMap;
	}

	/**
	 * 获取对应配置数据
	 * @param chapter 章节
	 * @param layer 层数
	 * @param pos 位置
	 * @return
	 */
	public DragonCaveChapterDataConfig getConfig(int chapter, int layer, int pos) {
		// For example, a row with chapter 2, layer 1 and position 4 is returned by getConfig(2, 1,
		// 4). A missing chapter, layer or position gives null.
		Map<Integer, Map<Integer, DragonCaveChapterDataConfig>> chMap = this.dataMap.get(chapter);
		if (chMap != null && !chMap.isEmpty()) {
			Map<Integer, DragonCaveChapterDataConfig> llMap = chMap.get(layer);
			if (llMap != null && !llMap.isEmpty()) {
				return llMap.get(pos);
			}
		}

		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#checkData()
	 */
	@Override
	public String checkData() {
		StringBuffer buffer = null;

		for (Map<Integer, Map<Integer, DragonCaveChapterDataConfig>> chMap : dataMap.values()) {
			for (Map<Integer, DragonCaveChapterDataConfig> llMap : chMap.values()) {
				for (DragonCaveChapterDataConfig config : llMap.values()) {
					// Each row's message is appended through appendrn, and rows whose check
					// returns null are passed along in the same way.
					buffer = DataCheckUtil.appendrn(buffer, config.check());
				}
			}
		}

		// Null means no row reported a problem.
		return buffer == null ? null : buffer.toString();
	}

}
