/*
 * Caches the day gift rows in views that load builds: configs by id, configs grouped by stage id,
 * and those groups sorted by ascending stage id. It also keeps the smallest non-zero stage id and
 * the largest week. Each load builds new collections from DayGiftConfigDaoImpl and only then
 * replaces the fields, so the query methods read whatever the last finished load produced. Week
 * lookups scan the id map on every call, while stage lookups go through the grouped map.
 */
package com.weldavan.game.db.data.gift;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 每日礼包配置表
 * 
 */
public class DayGiftConfigProvider extends AbstractDataProvider<Integer, DayGiftConfig> {
	private static final DayGiftConfigProvider DEFAULT = new DayGiftConfigProvider();

	public static DayGiftConfigProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * Maps each stage id to its rows in table order; load replaces the whole map rather than
	 * updating it.
	 */
	private Map<Integer, List<DayGiftConfig>> stageMap = new HashMap<>();
	/** 开服第一个场景id */
	private int stageId = 0;

	private int maxWeek = 0;
	/** 按场景id排序 */
	private List<Entry<Integer, List<DayGiftConfig>>> stageMapSort = new ArrayList<>();

	/**
	 * 加载数据
	 */
	@Override
	public void load() {
		Map<Integer, DayGiftConfig> dataMap = new HashMap<Integer, DayGiftConfig>();
		Map<Integer, List<DayGiftConfig>> stageMap = new HashMap<Integer, List<DayGiftConfig>>();
		List<DayGiftConfig> list = DayGiftConfigDaoImpl.getDefault().queryAll();
		int minId = 0;
		int maxWeek = 0;
		if (list != null && !list.isEmpty()) {
			List<DayGiftConfig> listConfig;
			for (DayGiftConfig config : list) {
				listConfig = stageMap.get(config.getStageId());
				if (listConfig == null) {
					listConfig = new ArrayList<>();
					stageMap.put(config.getStageId(), listConfig);
				}
				listConfig.add(config);
				config.init();
				// A later row with the same id replaces the earlier one in this map, but both stay
				// in their stage list.
				dataMap.put(config.getId(), config);
				//场景ID最小的
				if((minId == 0 || config.getStageId() < minId) && config.getStageId() != 0){
					minId = config.getStageId();
				}
				//获取最大周期
				if(config.getWeek() > maxWeek){
					maxWeek = config.getWeek();
				}
			}
		}
		// The fields are assigned only after the loop, so an exception from queryAll or init
		// leaves the previous data in place.
		this.stageId = minId;
		this.dataMap = dataMap;
		this.stageMap = stageMap;
		this.maxWeek = maxWeek;
		
		// This is a sorted copy of the entry list; its entries still refer to the same lists that
		// stageMap holds.
		List<Entry<Integer, List<DayGiftConfig>>> stageMapSort = new ArrayList<>(stageMap.entrySet());
		Collections.sort(stageMapSort, new Comparator<Entry<Integer, List<DayGiftConfig>>>(){

			@Override
			public int compare(Entry<Integer, List<DayGiftConfig>> o1,
					Entry<Integer, List<DayGiftConfig>> o2) {
				return o1.getKey().compareTo(o2.getKey());
			}
			
		});
		this.stageMapSort = stageMapSort;
	}

	/**
	 * 数据集合大小
	 * 
	 * @return
	 */
	public int getDataMapSize() {
		return this.dataMap.size();
	}
	
	/**
	 * 开服第一个场景id
	 * 
	 * @return
	 */
	public int getStageId() {
		return this.stageId;
	}
	
	/**
	 * 获取最大周期
	 * 
	 * @return
	 */
	public int getMaxWeek(){
		return this.maxWeek;
	}
	
	/**
	 * 周期内的配置
	 * 
	 * @param week
	 * @return
	 */
	public List<DayGiftConfig> getConfigs(int week) {
		List<DayGiftConfig> configs = new ArrayList<>();
		for (DayGiftConfig config : dataMap.values()) {
			if (config.getWeek() == week) {
				configs.add(config);
			}
		}
		return configs;
	}

	/**
	 * 获取配置
	 * 
	 * @param week
	 * @param type
	 * @return
	 */
	public DayGiftConfig getConfig(int week, int type) {
		// Returns the first match in hash map order, so if several rows share a week and type,
		// which one comes back is not fixed; returns null when none match.
		for (DayGiftConfig config : dataMap.values()) {
			if (config.getWeek() == week && config.getType() == type) {
				return config;
			}
		}
		return null;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (DayGiftConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

	public List<DayGiftConfig> getDayGiftList(int stageId) {
		return stageMap.get(stageId);
	}

	public Map<Integer, DayGiftConfig> getDataMap() {
		return dataMap;
	}

	public List<Entry<Integer, List<DayGiftConfig>>> getStageMapSort() {
		return stageMapSort;
	}

}
