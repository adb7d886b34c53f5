/*
 * Keeps the loaded mission configs keyed by id and answers which missions apply to a chapter.
 * load() initialises each row, tracks the highest end chapter, then swaps in the new map.
 * getConfigs depends on that maximum to clamp chapters past the last configured range.
 */
package com.weldavan.game.db.data.dragoncave;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 龙穴任务配置
 */
public class DragonCaveMissionConfigProvider extends AbstractDataProvider<Integer, DragonCaveMissionConfig> {
	private static final DragonCaveMissionConfigProvider DEFAULT = new DragonCaveMissionConfigProvider();
	
	public static DragonCaveMissionConfigProvider getDefault() {
		return DEFAULT;
	}
	
	private int maxChapter = 0;

	@Override
	public void load() {
		// Built in locals and assigned at the end, so the fields are only replaced once the whole
		// list has been processed; if there are no rows, both end as empty and 0.
		int maxChapter = 0;
		Map<Integer, DragonCaveMissionConfig> dataMap = new HashMap<>(0);

		List<DragonCaveMissionConfig> list = DragonCaveMissionConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (DragonCaveMissionConfig config : list) {
				config.init();
				// A later row with the same id replaces an earlier one.
				dataMap.put(config.getId(), config);
				if(maxChapter < config.getEndChapter()) {
					maxChapter = config.getEndChapter();
				}
			}
		}

		this.dataMap = dataMap;
		this.maxChapter = maxChapter;
	}


	@Override
	public String checkData() {
		StringBuffer sb = null;
		for (DragonCaveMissionConfig obj : dataMap.values()) {
			sb = DataCheckUtil.appendrn(sb, obj.check());
		}
		return sb == null ? null : sb.toString();
	}
	
	public Map<Integer, DragonCaveMissionConfig> getConfigs(int chapter) {
		// Clamping lets chapters past the table still match the last missions, e.g. maxChapter 30
		// and chapter 45 become 30, which selects every config with start ≤ 30 ≤ end.
		chapter = chapter > maxChapter ? maxChapter : chapter;
		Map<Integer, DragonCaveMissionConfig> map = new HashMap<>();
		for (DragonCaveMissionConfig config : dataMap.values()) {
			// Both bounds are inclusive; a fresh map is returned on each call.
			if(chapter >= config.getStartChapter() && chapter <= config.getEndChapter()) {
				map.put(config.getId(), config);
			}
		}
		return map;
	}
}
