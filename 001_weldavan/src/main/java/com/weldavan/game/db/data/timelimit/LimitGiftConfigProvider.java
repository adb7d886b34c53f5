/*
 * Loads all limit gift configs and indexes them four ways: by id, by type then kind, as a list per
 * type, and as the smallest and largest kind per type. load builds every map locally and assigns
 * them to the fields only at the end, so lookups keep the previous data until the reload is
 * complete. Lookups for a type never loaded return 0 or null.
 */
package com.weldavan.game.db.data.timelimit;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LimitGiftConfigProvider extends AbstractDataProvider<Integer, LimitGiftConfig> {
	
	private static final LimitGiftConfigProvider DEFAULT = new LimitGiftConfigProvider();

	public static LimitGiftConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Maps type to kind to config. A later row with the same type and kind replaces the earlier
	 * one.
	 */
	private Map<Integer, Map<Integer, LimitGiftConfig>> kindMap = new HashMap<Integer, Map<Integer, LimitGiftConfig>>(0);
	
	private Map<Integer, Integer> minKindMap = new HashMap<Integer, Integer>(0);
	
	private Map<Integer, Integer> maxKindMap = new HashMap<Integer, Integer>(0);
	
	private Map<Integer, List<LimitGiftConfig>> typeMap = new HashMap<Integer, List<LimitGiftConfig>>(0);

	@Override
	public void load() {
		Map<Integer, LimitGiftConfig> dataMap = new HashMap<Integer, LimitGiftConfig>(0);
		
		Map<Integer, Map<Integer, LimitGiftConfig>> kindMap = new HashMap<Integer, Map<Integer, LimitGiftConfig>>(0);
		
		List<LimitGiftConfig> list = LimitGiftConfigDaoImpl.getDefault().queryAll();
		
		Map<Integer, Integer> minKindMap = new HashMap<Integer, Integer>(0);
		
		Map<Integer, Integer> maxKindMap = new HashMap<Integer, Integer>(0);
		
		Map<Integer, List<LimitGiftConfig>> typeMap = new HashMap<Integer, List<LimitGiftConfig>>(0);
		
		if (list != null && !list.isEmpty()) {
			Map<Integer, LimitGiftConfig> kind = null;
			List<LimitGiftConfig> listConfig = null;
			for (LimitGiftConfig config : list) {
				kind = kindMap.get(config.getType());
				if (kind == null) {
					kind = new HashMap<Integer, LimitGiftConfig>(0);
				}
				kind.put(config.getKind(), config);
				kindMap.put(config.getType(), kind);
				
				// Parses the gear map before the config is stored in dataMap.
				config.init();
				
				dataMap.put(config.getId(), config);
				// Tracks the minimum and maximum kind per type. For example, kinds 3, 1, 5 for one
				// type give a minimum of 1 and a maximum of 5.
				if (minKindMap.get(config.getType()) == null || 
						minKindMap.get(config.getType()) > config.getKind()) {
					minKindMap.put(config.getType(), config.getKind());
				}
				if (maxKindMap.get(config.getType()) == null || 
						maxKindMap.get(config.getType()) < config.getKind()) {
					maxKindMap.put(config.getType(), config.getKind());
				}
				
				// typeMap keeps every row of a type, including rows with duplicate kinds, in the
				// order queryAll returned them.
				listConfig = typeMap.get(config.getType());
				if (listConfig == null) {
					listConfig = new ArrayList<LimitGiftConfig>();
					typeMap.put(config.getType(), listConfig);
				}
				listConfig.add(config);
			}
		}

		this.dataMap = dataMap;
		this.kindMap = kindMap;
		this.minKindMap = minKindMap;
		this.maxKindMap = maxKindMap;
		this.typeMap = typeMap;
	}
	
	public int getDataMapSize(){
		return dataMap.size();
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (LimitGiftConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
	
	/**
	 * Returns 0 for a type with no configs, the same value a real kind 0 would give.
	 */
	public int getMaxKind(int type) {
		Integer max = maxKindMap.get(type);
		return max == null ? 0 : max.intValue();
	}
	
	public int getMinKind(int type) {
		Integer min = minKindMap.get(type);
		return min == null ? 0 : min.intValue();
	}
	
	/**
	 * Returns null when either the type or the kind is absent.
	 */
	public LimitGiftConfig getConfig(int type, int kind) {
		Map<Integer, LimitGiftConfig> map = kindMap.get(type);
		if (map == null) {
			return null;
		}
		return map.get(kind);
	}
	
	/**
	 * Returns null, not an empty list, for an unknown type. The list returned is the map's own
	 * list, not a copy.
	 */
	public List<LimitGiftConfig> getConfigList(int type) {
		return typeMap.get(type);
	}
}
