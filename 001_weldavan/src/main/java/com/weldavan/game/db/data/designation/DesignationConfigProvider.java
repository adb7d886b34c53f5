/*
 * Builds lookup indexes over all designation rows each time load runs. Every row goes into dataMap
 * by id, and type-1 rows become per-target-type level tables. Other rows are grouped by type, and
 * those with target type 1 also get a level table per type. The one type-1 row with target type
 * 1001 is held apart as strongestRole. The getters read whichever maps the latest load installed,
 * and checkData joins each row's check message.
 */
package com.weldavan.game.db.data.designation;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Class DesignationConfigProvider.
 */
public class DesignationConfigProvider extends AbstractDataProvider<Integer, DesignationConfig> {
	private static final DesignationConfigProvider DEFAULT = new DesignationConfigProvider();

	/**
	 * @return the default
	 */
	public static DesignationConfigProvider getDefault() {
		return DEFAULT;
	}

	// 段位
	private Map<Integer, Map<Integer, Integer>> rankMap;

	private Map<Integer, Map<Integer, Integer>> typeRankMap;
	// 非段位
	private Map<Integer, List<DesignationConfig>> typeMap;
	// 最强角色
	private DesignationConfig strongestRole;

	@Override
	public void load() {
		// All indexes are built in locals and assigned to the fields only at the end, so callers
		// never see a half-filled map while a load runs.
		Map<Integer, Map<Integer, Integer>> rankMap = new HashMap<>();
		Map<Integer, List<DesignationConfig>> typeMap = new HashMap<>();
		Map<Integer, Map<Integer, Integer>> typeRankMap = new HashMap<>();
		Map<Integer, DesignationConfig> dataMap = new HashMap<>(0);
		List<DesignationConfig> list = DesignationConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (DesignationConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				if (config.getType() == 1) {
					// This row still lands in dataMap but is left out of rankMap.
					if (config.getTargetType() == 1001) { // 最强角色
						this.strongestRole = config;
						continue;
					}
					Map<Integer, Integer> map = rankMap.get(config.getTargetType());
					if (map == null) {
						map = new HashMap<Integer, Integer>();
						rankMap.put(config.getTargetType(), map);
					}
					// The range is inclusive: param1 3 and param2 5 map keys 3, 4 and 5 to this
					// id. A param1 above param2 adds nothing, and a later overlapping row
					// overwrites earlier keys.
					for (int i = config.getParam1(); i <= config.getParam2(); i++) {
						map.put(i, config.getId());
					}
				} else {
					List<DesignationConfig> configs = typeMap.get(config.getType());
					if (configs == null) {
						configs = new ArrayList<>();
						typeMap.put(config.getType(), configs);
					}
					configs.add(config);
					// 段位
					if (config.getTargetType() == 1) {
						Map<Integer, Integer> map = typeRankMap.get(config.getType());
						if (map == null) {
							map = new HashMap<>();
							typeRankMap.put(config.getType(), map);
						}
						for (int i = config.getParam1(); i <= config.getParam2(); i++) {
							map.put(i, config.getId());
						}
					}
				}
			}
		}
		this.dataMap = dataMap;
		this.rankMap = rankMap;
		this.typeMap = typeMap;
		this.typeRankMap = typeRankMap;
	}

	/**
	 * Returns null when no type-1 row has this target type.
	 */
	public Map<Integer, Integer> getRankMap(int rankType) {
		return rankMap.get(rankType);
	}
	
	/**
	 * Returns null for a type without any target-type-1 rows.
	 */
	public Map<Integer, Integer> getRankMapByType(int type) {
		return typeRankMap.get(type);
	}

	/**
	 * The key set is a view of the rankMap installed by the latest load.
	 */
	public Set<Integer> getRankAllKeys() {
		return rankMap.keySet();
	}

	/**
	 * @return the strongestRole
	 */
	public DesignationConfig getStrongestRole() {
		return strongestRole;
	}

	/**
	 * @param strongestRole the strongestRole to set
	 */
	public void setStrongestRole(DesignationConfig strongestRole) {
		this.strongestRole = strongestRole;
	}

	/**
	 * @return the configs of the type
	 */
	public List<DesignationConfig> getConfigs(int type) {
		return typeMap.get(type);
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (DesignationConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
