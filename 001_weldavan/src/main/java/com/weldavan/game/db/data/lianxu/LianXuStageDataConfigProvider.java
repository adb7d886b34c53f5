/*
 * Indexes LianXuStageDataConfig rows in two levels, difficulty then stage id. load runs init on
 * each row and groups the row under its difficulty, creating the inner map the first time that
 * difficulty is seen. It assigns dataMap only after the whole map is built.
 */
package com.weldavan.game.db.data.lianxu;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 连续闯关
 * 
 */
public class LianXuStageDataConfigProvider extends AbstractDataProvider<Integer, Map<Integer, LianXuStageDataConfig>> {

	private static final LianXuStageDataConfigProvider DEFAULT = new LianXuStageDataConfigProvider();

	public static LianXuStageDataConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, Map<Integer, LianXuStageDataConfig>> dataMap = new HashMap<Integer, Map<Integer, LianXuStageDataConfig>>(
				0);

		List<LianXuStageDataConfig> list = LianXuStageDataConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			for (LianXuStageDataConfig data : list) {

				data.init();

				Integer key = data.getDifficult();

				Map<Integer, LianXuStageDataConfig> map = dataMap.get(key);
				if (map == null) {
					map = new HashMap<Integer, LianXuStageDataConfig>();
					dataMap.put(key, map);
				}
				Integer stage = data.getStage();
				// A second row with the same difficulty and stage replaces the first.
				map.put(stage, data);
			}

		}

		this.dataMap = dataMap;
	}

	/**
	 * 获取对应难度对应关卡的具体配置
	 * 
	 * @param difficult
	 *            难度
	 * @param stageId
	 *            关卡id
	 */
	public LianXuStageDataConfig getConfig(int difficult, int stageId) {

		// Returns null both when the difficulty has no rows and when that difficulty has no such
		// stage.
		Map<Integer, LianXuStageDataConfig> map = dataMap.get(difficult);
		if (map == null)
			return null;
		return map.get(stageId);
	}

	/**
	 * Counts distinct stage ids under one difficulty. Rows (1,1), (1,2) and (2,1) give 2 for
	 * difficulty 1, 1 for difficulty 2 and 0 for any difficulty with no rows.
	 */
	public int getDiffSize(int difficult) {

		Map<Integer, LianXuStageDataConfig> map = dataMap.get(difficult);
		if (map == null) {
			return 0;
		}
		return map.size();
	}

	@Override
	public String checkData() {

		StringBuffer buffer = null;
		for (Map<Integer, LianXuStageDataConfig> map : dataMap.values()) {
			for (LianXuStageDataConfig info : map.values()) {
				buffer = DataCheckUtil.appendrn(buffer, info.check());
			}
		}

		return buffer == null ? null : buffer.toString();
	}

}
