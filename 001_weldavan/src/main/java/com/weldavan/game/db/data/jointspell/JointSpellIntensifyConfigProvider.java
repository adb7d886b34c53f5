/*
 * Loads every intensify config row and indexes it by intensifyId and then by level. load() pulls
 * all rows through the DAO singleton and calls init() on each so its parsed fields exist. It then
 * groups the rows in a local two-level map and replaces the inherited dataMap with one assignment
 * at the end. getConfig and checkData() read that map.
 */
package com.weldavan.game.db.data.jointspell;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合击培养配置
 */
public class JointSpellIntensifyConfigProvider extends
		AbstractDataProvider< Integer , Map<Integer, JointSpellIntensifyConfig > > {
	
	private static final JointSpellIntensifyConfigProvider DEFAULT = new JointSpellIntensifyConfigProvider();
	
	public static JointSpellIntensifyConfigProvider getDefault() {
		return DEFAULT;
	}
	
	public JointSpellIntensifyConfigProvider() {
		
	}
	
	@Override
	public void load() {
		Map<Integer, Map<Integer, JointSpellIntensifyConfig>> dataMap = new HashMap<Integer, Map<Integer, JointSpellIntensifyConfig>>(0);
		
		List<JointSpellIntensifyConfig> list = JointSpellIntensifyConfigDaoImpl.getDefault().queryAll();
		if(list != null && !list.isEmpty()){
			for(JointSpellIntensifyConfig config : list){
				config.init();
				
				Map<Integer, JointSpellIntensifyConfig> map = dataMap.get(config.getIntensifyId());
				if(map == null){
					map = new HashMap<Integer, JointSpellIntensifyConfig>();
					dataMap.put(config.getIntensifyId(), map);
				}
				
				// A later row with the same intensifyId and level replaces the earlier one, so
				// only the last row read is kept.
				map.put(config.getLevel(), config);
			}
		}
		
		this.dataMap = dataMap;
	}
	
	/**
	 * Returns null when the track or the level is absent; for example, getConfig(3, 7) returns
	 * null when track 3 holds only levels 1 to 5.
	 */
	public JointSpellIntensifyConfig getConfig(int intensifyId, int level){
		Map<Integer, JointSpellIntensifyConfig> map = dataMap.get(intensifyId);
		if(map == null || map.isEmpty()){
			return null;
		}
		
		return map.get(level);
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (Map<Integer, JointSpellIntensifyConfig> configs : dataMap.values()) {
			for (JointSpellIntensifyConfig config : configs.values()) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}
		
		return buffer == null ? null : buffer.toString();
	}
	
}
