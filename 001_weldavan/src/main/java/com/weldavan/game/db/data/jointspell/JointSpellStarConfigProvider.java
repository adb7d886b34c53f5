/*
 * Loads every joint spell star row, calls init() on each, and builds two indexes. The inherited
 * dataMap maps jointId to star to config, and orginMap maps row id to config. Both maps are built
 * locally and assigned together at the end of load(), so lookups use the last completed load.
 */
package com.weldavan.game.db.data.jointspell;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 合击升星配置
 */
public class JointSpellStarConfigProvider extends
		AbstractDataProvider< Integer , Map<Byte, JointSpellStarConfig > > {
	
	private static final JointSpellStarConfigProvider DEFAULT = new JointSpellStarConfigProvider();
	
	public static JointSpellStarConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Row-id index read by getCofing; null until the first load().
	 */
	private Map<Integer, JointSpellStarConfig> orginMap;
	
	public JointSpellStarConfigProvider() {
		
	}
	
	@Override
	public void load() {
		Map<Integer, Map<Byte, JointSpellStarConfig>> dataMap = new HashMap<Integer, Map<Byte, JointSpellStarConfig>>(0);
		 Map<Integer, JointSpellStarConfig> orginMap = new HashMap<>(0); 
		List<JointSpellStarConfig> list = JointSpellStarConfigDaoImpl.getDefault().queryAll();
		if(list != null && !list.isEmpty()){
			for(JointSpellStarConfig config : list){
				config.init();
				
				Map<Byte, JointSpellStarConfig> starMap = dataMap.get(config.getJointId());
				if(starMap == null){
					starMap = new HashMap<>();
					dataMap.put(config.getJointId(), starMap);
				}
				// A repeated star under one jointId replaces the earlier row, and orginMap
				// likewise keeps the last row for a repeated id.
				starMap.put(config.getStar(), config);
				
				orginMap.put(config.getId(), config);
			}
		}
		
		this.dataMap = dataMap;
		this.orginMap = orginMap;
	}

	/**
	 * star is taken as a byte so that it boxes to Byte and matches the keys built in load(); a
	 * lookup with an Integer key would return null.
	 */
	public JointSpellStarConfig getConfig(int jointId, byte star){
		 Map<Byte, JointSpellStarConfig> map = dataMap.get(jointId);
		 if(map != null){
			return map.get(star);			 
		 }
		 
		 return null;
	}
	
	public JointSpellStarConfig getCofing(int id){
		return orginMap.get(id);
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (Map<Byte, JointSpellStarConfig> configMap : dataMap.values()) {
			for (JointSpellStarConfig config : configMap.values()) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}
		
		return buffer == null ? null : buffer.toString();
	}

}
