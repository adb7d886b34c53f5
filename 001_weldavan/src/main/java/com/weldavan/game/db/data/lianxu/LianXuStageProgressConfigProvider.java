/*
 * Indexes LianXuStageProgressConfig rows in two levels, difficulty then progress value. load runs
 * init on each row and places the row under its difficulty, creating the inner map when a
 * difficulty is first seen. It assigns dataMap only once the full map is built.
 */
package com.weldavan.game.db.data.lianxu;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 连续闯关 进度奖励
 * 
 */
public class LianXuStageProgressConfigProvider
		extends AbstractDataProvider<Integer, Map<Integer, LianXuStageProgressConfig>> {

	private static final LianXuStageProgressConfigProvider DEFAULT = new LianXuStageProgressConfigProvider();

	public static LianXuStageProgressConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, Map<Integer, LianXuStageProgressConfig>> dataMap = new HashMap<Integer, Map<Integer, LianXuStageProgressConfig>>(
				0);

		List<LianXuStageProgressConfig> list = LianXuStageProgressConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			for (LianXuStageProgressConfig data : list) {

				data.init();

				Integer key = data.getDifficult();

				Map<Integer, LianXuStageProgressConfig> map = dataMap.get(key);
				if (map == null) {
					map = new HashMap<Integer, LianXuStageProgressConfig>();
					dataMap.put(key, map);
				}
				// The inner key is the progress value, not the row id, so two rows that share both
				// difficulty and progress keep only the later one.
				Integer id = data.getProgress();
				map.put(id, data);
			}

		}

		this.dataMap = dataMap;
	}

	/**
	 * 获取对应难度对应进度的配置
	 * 
	 * @param difficult
	 *            难度
	 * @param progross
	 *            进度
	 */
	public LianXuStageProgressConfig getConfig(int difficult, int progross) {

		// Looks up by exact progress. With rows at progress 5 and 10 for difficulty 1,
		// getConfig(1, 7) returns null, and so does any difficulty that has no rows.
		Map<Integer, LianXuStageProgressConfig> map = dataMap.get(difficult);
		if (map == null)
			return null;
		return map.get(progross);
	}

	@Override
	public String checkData() {

		StringBuffer buffer = null;
		for (Map<Integer, LianXuStageProgressConfig> map : dataMap.values()) {
			for (LianXuStageProgressConfig info : map.values()) {
				buffer = DataCheckUtil.appendrn(buffer, info.check());
			}
		}

		return buffer == null ? null : buffer.toString();
	}

}
