/*
 * Loads reborn rows, runs init on each, and indexes them two levels deep: by type, then by
 * quality. getRoleRebornConfig reads through both levels, and checkData walks every inner map to
 * collect row errors.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleRebornConfigProvider extends AbstractDataProvider<Byte, Map<Byte, RoleRebornConfig>> {
	private static final RoleRebornConfigProvider DEFAULT = new RoleRebornConfigProvider();

	public static RoleRebornConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Byte, Map<Byte, RoleRebornConfig>> dataMap = new HashMap<Byte, Map<Byte, RoleRebornConfig>>();
		
		List<RoleRebornConfig> list = RoleRebornConfigDaoImpl.getDefault().queryAll();
		if (null != list && !list.isEmpty()) {
			for (RoleRebornConfig config : list) {
				config.init();
				
				// The inner map for a type is created the first time a row with that type appears.
				Map<Byte, RoleRebornConfig> map = dataMap.get(config.getType());
				if(map == null){
					map = new HashMap<Byte, RoleRebornConfig>();
					dataMap.put(config.getType(), map);
				}
				
				// When two rows share the same type and quality, the later one replaces the
				// earlier one.
				map.put(config.getQuality(), config);
			}
		}
		
		this.dataMap = dataMap;
	}
	
	/**
	 * 获取指定类型和品质的轮回数据
	 * 
	 * @param camp
	 * @param quality
	 * @return
	 */
	public RoleRebornConfig getRoleRebornConfig(byte camp, byte quality){
		// The camp argument is used as the type key. A missing type or quality returns null.
		Map<Byte, RoleRebornConfig> map = dataMap.get(camp);
		return map != null ? map.get(quality) : null;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (Map<Byte, RoleRebornConfig> configMap : dataMap.values()) {
			for(RoleRebornConfig config : configMap.values()){
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}
		return buffer == null ? null : buffer.toString();
	}

}
