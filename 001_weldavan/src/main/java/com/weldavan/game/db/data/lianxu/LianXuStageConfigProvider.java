/*
 * Keeps LianXuStageConfig rows indexed by difficulty and maps a stage id back to its difficulty.
 * load queries all rows, runs init on each, builds a new map and only then assigns dataMap.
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
public class LianXuStageConfigProvider extends AbstractDataProvider<Integer, LianXuStageConfig> {

	private static final LianXuStageConfigProvider DEFAULT = new LianXuStageConfigProvider();

	public static LianXuStageConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, LianXuStageConfig> dataMap = new HashMap<Integer, LianXuStageConfig>(0);

		List<LianXuStageConfig> list = LianXuStageConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			for (LianXuStageConfig data : list) {
				data.init();

				// Difficulty is the key, so when two rows share a difficulty only the later one is
				// kept.
				Integer key = data.getDifficult();

				dataMap.put(key, data);
			}

		}

		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (LianXuStageConfig info : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, info.check());
		}

		return buffer == null ? null : buffer.toString();
	}

	/** 关卡所在区间的难度，找不到时为1 */
	public int getDifficult(int stageId) {
		// Ranges include both ends. With rows 1–10 at difficulty 1 and 11–20 at difficulty 2,
		// stage 15 returns 2, and stage 25 matches nothing and falls back to 1. If ranges overlap,
		// the first match in values() order wins.
		for (LianXuStageConfig config : values()) {
			if (stageId >= config.getMinStageId() && stageId <= config.getMaxStageId()) {
				return config.getDifficult();
			}
		}
		return 1;
	}

}
