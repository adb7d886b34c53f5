/*
 * Loads all login rows through the DAO, calls init on each to parse its rewards, and indexes them
 * by id in dataMap and by activity in actIdMap. Call load before getConfigs, since actIdMap is
 * null until the first load. checkData joins each row's check result through
 * DataCheckUtil.appendrn.
 */
package com.weldavan.game.db.data.gala;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录活动提供类
 * 
 *
 */
public class GalaLoginConfigProvider extends AbstractDataProvider<Integer, GalaLoginConfig>{

	/**默认实例*/
	private final static GalaLoginConfigProvider DEFAULT = new GalaLoginConfigProvider();
	
	private Map<Integer, List<GalaLoginConfig>> actIdMap;
	
	/**
	 * 获取默认实例
	 *
	 * @return
	 */
	public static GalaLoginConfigProvider getDefault(){
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, List<GalaLoginConfig>> actIdMap = new HashMap<>();
		Map<Integer, GalaLoginConfig> dataMap = new HashMap<Integer, GalaLoginConfig>(0);
		List<GalaLoginConfig> list = GalaLoginConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			//初始化数据
			for (GalaLoginConfig config : list) {
				config.init();
				// A duplicate id replaces the earlier row in dataMap, but both stay in the act id
				// list.
				dataMap.put(config.getId(), config);
				
				List<GalaLoginConfig> configs = actIdMap.get(config.getActId());
				if (configs == null) {
					configs = new ArrayList<>();
					actIdMap.put(config.getActId(), configs);
				}
				configs.add(config);
			}
		}
		
		// The new maps replace the old ones only after the loop ends; a null or empty result
		// leaves both empty.
		this.dataMap = dataMap;
		this.actIdMap = actIdMap;
	}
	/**
	 * 获取指定id下的配置
	 * 
	 * @param actId
	 * @return
	 */
	public List<GalaLoginConfig> getConfigs(int actId){
		// Returns null for an act id with no login rows; the list is in query order, not sorted by
		// day.
		return actIdMap.get(actId);
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (GalaLoginConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
