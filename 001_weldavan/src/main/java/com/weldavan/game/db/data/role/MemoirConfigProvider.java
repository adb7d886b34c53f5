/*
 * Loads all memoir configs, runs init() on each, and indexes them by id and by type, then by
 * target type, so getConfigs can return the list for one type and target pair. Both indexes are
 * built in locals and assigned at the end of load(), which must run before any lookup.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoirConfigProvider extends AbstractDataProvider<Integer, MemoirConfig> {

	private static final MemoirConfigProvider DEFAULT = new MemoirConfigProvider();

	public static MemoirConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * type to targetType to configs, each list in query order.
	 */
	private Map<Byte, Map<Integer, List<MemoirConfig>>> typeMap;
	
	@Override
	public void load() {
		Map<Integer, MemoirConfig> dataMap = new HashMap<>();
		Map<Byte, Map<Integer, List<MemoirConfig>>> typeMap = new HashMap<>();
		
		List<MemoirConfig> list = MemoirConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			Map<Integer, List<MemoirConfig>> map = null;
			List<MemoirConfig> configs = null;
			
			for(MemoirConfig config : list){
				config.init();
				
				dataMap.put(config.getId(), config);
				
				map = typeMap.get(config.getType());
				if(map == null){
					map = new HashMap<>();
					typeMap.put(config.getType(), map);
				}
				
				configs = map.get(config.getTargetType());
				if(configs == null){
					configs = new ArrayList<>();
					map.put(config.getTargetType(), configs);
				}
				
				configs.add(config);
			}
		}
		
		this.dataMap = dataMap;
		this.typeMap = typeMap;
	}
	
	/**
	 * Returns null when either the type or the target type is missing; lists are created only when
	 * a config is added, so a returned list is never empty.
	 */
	public List<MemoirConfig> getConfigs(byte type, int targetType){
		Map<Integer, List<MemoirConfig>> map = typeMap.get(type);
		if(map != null){
			return map.get(targetType);
		}
		
		return null;
	}
	
	/**
	 * Returns the field itself, so a caller that changes it changes the provider's index.
	 */
	public Map<Byte, Map<Integer, List<MemoirConfig>>> getTypeMap() {
		return typeMap;
	}
	
	@Override
	public String checkData() {
		
		StringBuffer sb = null;
		
		for(MemoirConfig config : dataMap.values()){
			sb = DataCheckUtil.appendrn(sb, config.check());
		}

		return sb == null ? null : sb.toString();
	}
}
