/*
 * Loads every effect row, runs its init(), and builds three indexes: artifact id to a map of stage
 * to effect, effect type to the set of artifact ids that have it, and effect id to effect.
 * getConfig(godWareId, stage) falls back to the nearest lower stage that has an entry, and
 * getTypes() returns artifact ids by type.
 */
package com.weldavan.game.db.data.godware;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 神器效果
 */
public class GodWareEffectConfigProvider extends AbstractDataProvider<Integer, Map<Short, GodWareEffectConfig>>{

	private static final GodWareEffectConfigProvider DEFAULT = new GodWareEffectConfigProvider();
	/** 用来记录类型对应的神器id列表 */
	private Map<Integer, Set<Integer>> typeSet = new HashMap<>();
	
	/** 用来记录神器效果单体 */
	private Map<Integer, GodWareEffectConfig> singleMap = new HashMap<Integer, GodWareEffectConfig>();
	
	public static GodWareEffectConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		// All three maps are built locally and assigned to the fields one after another at the end
		// of load().
		Map<Integer, Map<Short, GodWareEffectConfig>> dataMap = new HashMap<Integer, Map<Short,GodWareEffectConfig>>(0);
		Map<Integer, Set<Integer>> typeSet = new HashMap<>();
		Map<Integer, GodWareEffectConfig> singleMap = new HashMap<Integer, GodWareEffectConfig>();
		
		
		List<GodWareEffectConfig> list = GodWareEffectConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			Map<Short, GodWareEffectConfig> godMap;
			Set<Integer> set;
			for (GodWareEffectConfig config : list) {
				config.init();
				godMap = dataMap.get(config.getGodwareId());
				if (godMap == null) {
					godMap = new HashMap<Short, GodWareEffectConfig>();
					dataMap.put(config.getGodwareId(), godMap);
				}
				// A second row for the same artifact and stage replaces the first.
				godMap.put(config.getStage(), config);
				
				set = typeSet.get(config.getType());
				if (set == null) {
					set = new HashSet<Integer>();
					typeSet.put(config.getType(), set);
				}
				// The set keeps each artifact id only once per type, however many rows share it.
				set.add( config.getGodwareId());
				singleMap.put(config.getId(), config);
			}
		}
		this.dataMap = dataMap;
		this.typeSet = typeSet;
		this.singleMap = singleMap;
	}

	public GodWareEffectConfig getConfig(int godWareId, short stage) {
		Map<Short, GodWareEffectConfig> godMap = dataMap.get(godWareId);
		if (godMap == null || godMap.isEmpty()) {
			return null;
		}
		GodWareEffectConfig config = null;
		// Walks down from the requested stage to 1. For example, with stages 1 and 3 configured, a
		// request for stage 5 checks 5 and 4 and then returns stage 3. A stage of 0 or below
		// returns null.
		for (int i = stage; i > 0; i--) {
			config = godMap.get((short)i);
			if (config != null) {
				break;
			}
		}
		return config;
	}
	/**
	 * 获取神器单体效果
	 * @param id
	 * @return GodWareEffectConfig
	 */
	public GodWareEffectConfig getConfig(int id) {
		// Returns null for an unknown effect id.
		return singleMap.get(id);
	}
	
	/**
	 * 获取神将id或者带兵类型持有的神器id
	 * @param type
	 * @return Set<Integer>
	 */
	public Set<Integer> getTypes(int type) {
		// Returns the set stored in the map itself, or null for an unknown type.
		return typeSet.get(type);
	}


	@Override
	public String checkData() {
		// Effect rows are not validated here.
		return null;
	}
	
}
