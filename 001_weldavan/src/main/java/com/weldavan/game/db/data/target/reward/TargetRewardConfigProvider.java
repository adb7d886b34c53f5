/*
 * Indexes the target reward rows several ways in one load pass. load reads all rows through the
 * DAO, calls init on each, and fills five local maps. These map type to kind to row list, type to
 * its largest kind, type to the row with the smallest target, id to row, and type to target to
 * row. Each map replaces its field only after the loop, and the query methods only read those
 * fields.
 */
package com.weldavan.game.db.data.target.reward;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TargetRewardConfigProvider extends
		AbstractDataProvider<Integer, Map<Integer, List<TargetRewardConfig>>> {

	private static final TargetRewardConfigProvider DEFAULT = new TargetRewardConfigProvider();

	public static TargetRewardConfigProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * Largest kind seen for each type; isMaxKind and getMaxKind read it.
	 */
	private Map<Integer, Integer> maxkindMap = new HashMap<>();

	private Map<Integer, TargetRewardConfig> minMap = new HashMap<>();

	private Map<Integer, TargetRewardConfig> singleMap = new HashMap<>();

	private Map<Integer, Map<Integer, TargetRewardConfig>> stageMap = new HashMap<>();

	@Override
	public void load() {
		Map<Integer, Map<Integer, List<TargetRewardConfig>>> dataMap = new HashMap<>(0);
		Map<Integer, Integer> maxkindMap = new HashMap<>(0);
		Map<Integer, TargetRewardConfig> singleMap = new HashMap<>(0);
		Map<Integer, Map<Integer, TargetRewardConfig>> stageMap = new HashMap<>(0);
		Map<Integer, TargetRewardConfig> minMap = new HashMap<>(0);
		List<TargetRewardConfig> list = TargetRewardConfigDaoImpl
				.getDefault().queryAll();
		
		Map<Integer, List<TargetRewardConfig>> map = null;
		List<TargetRewardConfig> talist = null;
		
		if (list != null && !list.isEmpty()) {
			for (TargetRewardConfig config : list) {
				config.init();
				map = dataMap.get(config.getType());
				if (map == null) {
					map = new HashMap<>();
					dataMap.put(config.getType(), map);
				}
				
				talist = map.get(config.getKind());
				if (talist == null) {
					talist = new ArrayList<>();
					map.put(config.getKind(), talist);
				}
				talist.add(config);
				
				// Keeps the largest kind per type: kinds 1, 3 and 2 under one type leave 3.
				if (!maxkindMap.containsKey(config.getType())) {
					maxkindMap.put(config.getType(), config.getKind());
				} else if (maxkindMap.get(config.getType()) < config.getKind()) {
					maxkindMap.put(config.getType(), config.getKind());
				}
				
				// A later row replaces the stored one only when its target is strictly smaller, so
				// on a tie the first row read stays.
				if (!minMap.containsKey(config.getType())) {
					minMap.put(config.getType(), config);
				} else if (minMap.get(config.getType()).getTarget() > config
						.getTarget()) {
					minMap.put(config.getType(), config);
				}

				singleMap.put(config.getId(), config);
				
				Map<Integer, TargetRewardConfig> smap = stageMap
						.get(config.getType());
				if (smap == null) {
					smap = new HashMap<>();
					stageMap.put(config.getType(), smap);
				}
				// Rows that share a type and target overwrite each other here, so getStageConfig
				// and getLimitList find only the last one read. dataMap keeps them all.
				smap.put(config.getTarget(), config);
			}
		}

		this.dataMap = dataMap;
		this.maxkindMap = maxkindMap;
		this.singleMap = singleMap;
		this.stageMap = stageMap;
		this.minMap = minMap;
	}

	/**
	 * 判断当前节点种类是最大
	 * 
	 * @param type
	 * @param targetKind
	 * @return
	 */
	public boolean isMaxKind(int type, int targetKind) {
		// An unknown type counts as already at its max kind, so the result is true.
		if (!maxkindMap.containsKey(type)) {
			return true;
		}

		if (targetKind >= maxkindMap.get(type)) {
			return true;
		}

		return false;
	}

	public int getMaxKind(int type) {
		// A type with no rows gives 0 instead of failing when a null Integer is unboxed.
		return maxkindMap.get(type) == null ? 0 : maxkindMap.get(type);
	}

	/**
	 * 获取全部阶段
	 * 
	 * @return
	 */
	public Map<Integer, Map<Integer, List<TargetRewardConfig>>> getMap() {
		return dataMap;
	}

	/**
	 * 根据编号ID获取对应配置信息
	 * 
	 * @param id
	 * @return
	 */
	public TargetRewardConfig getConfig(int id) {
		return singleMap.get(id);
	}

	/**
	 * 根据节点编号与类型获取对应配置信息
	 * 
	 * @param stage
	 * @param type
	 * @return
	 */
	public TargetRewardConfig getStageConfig(int stage, int type) {
		Map<Integer, TargetRewardConfig> map = stageMap.get(type);
		if (map == null) {
			return null;
		}
		return map.get(stage);
	}

	/**
	 * 获取节点信息表
	 * 
	 * @return
	 */
	public Map<Integer, Map<Integer, TargetRewardConfig>> getConfigMap() {
		return stageMap;
	}

	/**
	 * 获取指定类型的最低配置信息
	 * 
	 * @param type
	 * @return
	 */
	public TargetRewardConfig getMinConfig(int type) {
		return minMap.get(type);
	}

	/**
	 * 获取指定挑战类型中的种类列表
	 * 
	 * @param type
	 * @param kind
	 * @return
	 */
	public List<TargetRewardConfig> getConfigList(int type, int kind) {
		Map<Integer, List<TargetRewardConfig>> map = dataMap.get(type);
		if (map == null) {
			return null;
		}
		return map.get(kind);
	}

	/**
	 * 获取某个阶段当前可以领取的奖励梯度
	 * 
	 * @param stage
	 *            当前进度
	 * @param type
	 *            副本类型
	 * @return
	 */
	public List<Integer> getLimitList(int stage, int type) {
		Map<Integer, TargetRewardConfig> map = stageMap.get(type);
		List<Integer> list = new ArrayList<>();
		if (map == null) {
			return list;
		}
		for (TargetRewardConfig config : map.values()) {
			// Collects every target at or below stage, in hash map iteration order rather than
			// sorted. For example, targets 5, 10 and 20 with stage 12 give 5 and 10.
			if (stage >= config.getTarget()) {
				list.add(config.getTarget());
			}
		}
		return list;
	}

	@Override
	public String checkData() {
		return null;
	}

}
