/*
 * Loads robot configs through the DAO, parses each one's attribute via init, and indexes the
 * configs by grade; checkData collects the report from each config's check.
 */
package com.weldavan.game.db.data.topfight;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机器人配置
 */
public class TopFightRobotConfigProvider extends AbstractDataProvider<Integer, TopFightRobotConfig>{

	private static final TopFightRobotConfigProvider DEFAULT = 
			new TopFightRobotConfigProvider();
	
	public static TopFightRobotConfigProvider getDefault(){
		return DEFAULT;
	}
	
	@Override
	public void load() {
		// The map is filled locally and assigned at the end, so the previously loaded map stays in
		// dataMap until the new one is complete.
		Map<Integer, TopFightRobotConfig> dataMap = new HashMap<Integer, TopFightRobotConfig>(0);
		List<TopFightRobotConfig> list = TopFightRobotConfigDaoImpl.getDefault().queryAll();
		if(list != null && !list.isEmpty()){
			for(TopFightRobotConfig des : list){
				des.init();
				// Keyed by grade, not id, so when two rows share a grade only the later one is
				// kept.
				dataMap.put(des.getGrade(), des);
			}
		}
		
		this.dataMap = dataMap;
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (TopFightRobotConfig des : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, des.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
