/*
 * Builds lookup indexes over all road mission configs in load(). The first pass indexes missions
 * by id, by mission type and by condition type, and records the smallest param2 for condition
 * types 102 and 103. The second pass links each mission to the one named by its beforeId and
 * chooses the starting mission of each type. Every map is built in locals and assigned to the
 * fields only at the end of load(), which must run before any getter because the fields start
 * null.
 */
package com.weldavan.game.db.data.road;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.obj.other.ConditionItem;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class RoadMissionConfigProvider extends AbstractDataProvider<Integer, RoadMissionConfig> {

	private static final RoadMissionConfigProvider DEFAULT = new RoadMissionConfigProvider();
	
	public static RoadMissionConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Missions grouped by type, in the order queryAll returned them.
	 */
	private Map<Byte, List<RoadMissionConfig>> typeMap;
	/**
	 * Condition type to the missions having that condition; a mission with two conditions of one
	 * type is listed twice.
	 */
	private Map<Integer, List<RoadMissionConfig>> targetMap;
	/**
	 * Smallest param2 among conditions of type 102 or 103, keyed by that type; other types have no
	 * entry.
	 */
	private Map<Integer, Integer> targetMinMap;
	/**
	 * Starting mission per type: one with beforeId 0, or for types 2 and 3 the mission chained
	 * after a mission of another type.
	 */
	private Map<Byte, RoadMissionConfig> initMap;

	@Override
	public void load() {
		Map<Integer, RoadMissionConfig> dataMap = new HashMap<>(0);
		Map<Byte, List<RoadMissionConfig>> typeMap = new HashMap<>();
		Map<Integer, Integer> targetMinMap = new HashMap<>();
		Map<Integer, List<RoadMissionConfig>> targetMap = new HashMap<>();
		Map<Byte, RoadMissionConfig> initMap = new HashMap<>();
		
		List<RoadMissionConfig> list = RoadMissionConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			
			ConditionItem[] items = null;
			List<RoadMissionConfig> configs = null;
			for(RoadMissionConfig config : list){
				// init() must run before getConditionItems() below, which returns null until
				// parsed.
				config.init();
				
				dataMap.put(config.getId(), config);
				
				configs = typeMap.get(config.getType());
				if(configs == null){
					configs = new ArrayList<>();
					typeMap.put(config.getType(), configs);
				}
				
				configs.add(config);
				
				items = config.getConditionItems();
				// A mission without conditions stays in dataMap and typeMap but joins no targetMap
				// list.
				if(items == null) continue;
				
				for(ConditionItem item : items){
					// target types 102 and 103 track the smallest param2
					if(item.getType() == 102 || item.getType() == 103){
						// Example: type 102 conditions with param2 5, then 3, then 8 leave 3 in
						// the map.
						Integer value = targetMinMap.get(item.getType());
						if(value == null || value > item.getParam2()){
							targetMinMap.put(item.getType(), item.getParam2());
						}
					}
					
					configs = targetMap.get(item.getType());
					if(configs == null){
						configs = new ArrayList<>();
						targetMap.put(item.getType(), configs);
					}
					
					configs.add(config);
				}
			}
			
			RoadMissionConfig type2Config = null;
			RoadMissionConfig type3Config = null;
			
			RoadMissionConfig lastConfig = null;
			// Iterates dataMap, so order follows the HashMap and not the table; when missions
			// share a type with beforeId 0, or share a beforeId, which one wins depends on that
			// order.
			for(RoadMissionConfig config : dataMap.values()){
				// beforeId 0 marks a chain head; it becomes its type's start and gets no
				// lastConfig.
				if(config.getBeforeId() == 0){
					initMap.put(config.getType(), config);
					continue;
				}
				
				// a type 2/3 config chained after a different type is the entry of its type
				if(config.getType() != 1 && config.getBeforeId() > 0){
					lastConfig = dataMap.get(config.getBeforeId());
					if(lastConfig != null && config.getType() != lastConfig.getType()){
						if(config.getType() == 2){
							
							// A second crossing into type 2 is logged but still replaces the
							// first, so the last one iterated is kept.
							if(type2Config != null){
								LoggerFactory.getLogger(getClass()).error("has multiple config : {}, {}", type2Config.getId(), config.getId());
							}
							
							type2Config = config;
							
						} else if(config.getType() == 3){
							if(type3Config != null){
								LoggerFactory.getLogger(getClass()).error("has multiple config : {}, {}", type3Config.getId(), config.getId());
							}
							
							type3Config = config;
						}
					}
				}
				
				// Linking runs for every non-head mission, type 1 included, and is skipped when
				// beforeId names no loaded id.
				lastConfig = dataMap.get(config.getBeforeId());
				if(lastConfig != null){
					config.setLastConfig(lastConfig);
					lastConfig.setNextConfig(config);
				}
			}
			
			// A type that already has a beforeId 0 head keeps it; the crossing mission is used
			// only when none exists.
			if(type2Config != null && !initMap.containsKey(type2Config.getType()))
				initMap.put(type2Config.getType(), type2Config);
			
			if(type3Config != null && !initMap.containsKey(type3Config.getType()))
				initMap.put(type3Config.getType(), type3Config);
			
		}
		
		this.dataMap = dataMap;
		this.typeMap = typeMap;
		this.targetMinMap = targetMinMap;
		this.targetMap = targetMap;
		this.initMap = initMap;
	}
	
	public List<RoadMissionConfig> getConfigs(byte type){
		return typeMap.get(type);
	}
	
	public List<RoadMissionConfig> getConfigsByTarget(int targetType){
		return targetMap.get(targetType);
	}
	
	public Integer getTargetMinValue(int targetType){
		return targetMinMap.get(targetType);
	}
	
	public RoadMissionConfig getInitConfig(byte type){
		return initMap.get(type);
	}
	
	/**
	 * Collects func ids from every mission in dataMap order, keeping duplicates; missions with a
	 * null or empty array add nothing.
	 */
	public List<Integer> getAllFuncIds(){
		List<Integer> list = new ArrayList<>();
		
		int[] funcIdArray;
		for(RoadMissionConfig config : dataMap.values()){
			if(config.getFuncIdArray() == null || config.getFuncIdArray().length == 0) continue;
			
			funcIdArray = config.getFuncIdArray();
			for(int funcId : funcIdArray){
				list.add(funcId);
			}
		}
		
		return list;
	}
	
	@Override
	public String checkData() {
		
		StringBuffer sb = null;
		
		for(RoadMissionConfig config : dataMap.values()){
			sb = DataCheckUtil.appendrn(sb, config.check());
		}

		return sb == null ? null : sb.toString();
	}
}
