/*
 * Loads all practice journal missions and indexes them for lookup. Each row is parsed with `init`,
 * and rows whose target map is null are dropped. The rest are keyed by id in `dataMap` and listed
 * under each target condition type in `ttMap`. Rows with no predecessor (`beforeId` <= 0) also go
 * into `initMap` and are grouped by `openId` in `openMap`. A second pass links each mission to its
 * predecessor, so chains are walked through `lastConfig` and `nextConfig`. All maps are built
 * locally and assigned at the end.
 */
package com.weldavan.game.db.data.practicemission;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.obj.other.ConditionItem;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

/**
 * 角色练习-任务
 **/
public class PracticeJournalMissionConfigProvider
        extends AbstractDataProvider<Integer, PracticeJournalMissionConfig> {

	private static final PracticeJournalMissionConfigProvider DEFAULT = new PracticeJournalMissionConfigProvider();

	public static PracticeJournalMissionConfigProvider getDefault() {
		return DEFAULT;
	}

	/** 初始的 */
	private Map<Integer, PracticeJournalMissionConfig> initMap;

	/**
	 * Maps a condition type to every loaded mission that has a target of that type.
	 */
	private Map<Integer, List<PracticeJournalMissionConfig>> ttMap;

	/**
	 * Maps an open id to the starting missions, those with no predecessor.
	 */
	private Map<Integer, List<PracticeJournalMissionConfig>> openMap;

	@Override
	public void load() {
		Map<Integer, PracticeJournalMissionConfig> initMap = new HashMap<Integer, PracticeJournalMissionConfig>();
		Map<Integer, PracticeJournalMissionConfig> dataMap = new HashMap<Integer, PracticeJournalMissionConfig>();
		Map<Integer, List<PracticeJournalMissionConfig>> ttMap = new HashMap<Integer, List<PracticeJournalMissionConfig>>();
		Map<Integer, List<PracticeJournalMissionConfig>> openMap = new HashMap<Integer, List<PracticeJournalMissionConfig>>();
		List<PracticeJournalMissionConfig> list = PracticeJournalMissionConfigDaoImpl.getDefault()
				.queryAll();
		if (list != null && !list.isEmpty()) {
			List<PracticeJournalMissionConfig> infos = null;
			for (PracticeJournalMissionConfig config : list) {
				// Must run before the null check, since the target map only exists after parsing.
				config.init();
				if (config.getTargetMap() == null) {
					// A skipped row is in no index, so a mission naming it as predecessor logs an
					// error later.
					continue;
				}
				dataMap.put(config.getId(), config);
				// 初始部分
				if (config.getBeforeId() <= 0) {
					// A `beforeId` of zero or less marks the first mission of a chain.
					initMap.put(config.getId(), config);
					infos = openMap.get(config.getOpenId());
					if (infos == null) {
						infos = new ArrayList<PracticeJournalMissionConfig>();
						openMap.put(config.getOpenId(), infos);
					}
					infos.add(config);
				}

				Map<Integer, ConditionItem> itemMap = config.getTargetMap();
				// A mission with several target types is added to several lists.
				for (ConditionItem item : itemMap.values()) {
					infos = ttMap.get(item.getType());
					if (infos == null) {
						infos = new ArrayList<PracticeJournalMissionConfig>();
						ttMap.put(item.getType(), infos);
					}
					infos.add(config);
				}
			}

			PracticeJournalMissionConfig lastConfig = null;
			// 构建前置
			for (PracticeJournalMissionConfig config : dataMap.values()) {
				if (config.getBeforeId() > 0) {
					lastConfig = dataMap.get(config.getBeforeId());
					if (lastConfig == null) {
						// A missing predecessor is only logged; the mission stays in all indexes
						// with no `lastConfig`.
						LoggerFactory.getLogger(getClass()).error("not found mission id : {}",
								config.getBeforeId());
						continue;
					}

					// If several missions name the same predecessor, its `nextConfig` ends as
					// whichever one the HashMap iterates last.
					lastConfig.setNextConfig(config);
					config.setLastConfig(lastConfig);
				}
			}
		}
		this.dataMap = dataMap;
		this.initMap = initMap;
		this.ttMap = ttMap;
		this.openMap = openMap;
	}

	/**
	 * Returns the `initMap` values view itself, so it reflects that map until the next `load`
	 * replaces it.
	 */
	public Collection<PracticeJournalMissionConfig> valuesByInit() {
		return initMap.values();
	}

	public int getInitSize() {
		return initMap.size();
	}

	/**
	 * 根据触发项的类型获取关注的任务
	 */
	public List<PracticeJournalMissionConfig> getConfigsByTriggerType(int trigggerType) {
		// Returns null for a trigger type that no mission targets.
		return ttMap.get(trigggerType);
	}

	public List<PracticeJournalMissionConfig> getConfigsByOpenId(int openId) {
		// Returns null for an open id that has no starting mission.
		return openMap.get(openId);
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (PracticeJournalMissionConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
