/*
 * Loads all gift rows through the DAO, calls init on each to parse its rewards, and indexes them
 * by id in dataMap and by activity in actIdMap. getConfigs needs load to have run first, because
 * actIdMap starts out null. checkData joins each row's check result through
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
 * 活动礼包提供类
 * 
 *
 */
public class GalaGiftConfigProvider extends AbstractDataProvider<Integer, GalaGiftConfig>{

	/**默认实例*/
	private final static GalaGiftConfigProvider DEFAULT = new GalaGiftConfigProvider();
	
	private Map<Integer, List<GalaGiftConfig>> actIdMap;
	
	/**
	 * 获取默认实例
	 *
	 * @return
	 */
	public static GalaGiftConfigProvider getDefault(){
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, List<GalaGiftConfig>> actIdMap = new HashMap<>();
		Map<Integer, GalaGiftConfig> dataMap = new HashMap<Integer, GalaGiftConfig>(0);
		List<GalaGiftConfig> list = GalaGiftConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			//初始化数据
			for (GalaGiftConfig config : list) {
				config.init();
				// A repeated id replaces the earlier row in dataMap, while both rows remain in the
				// act id list.
				dataMap.put(config.getId(), config);
				
				List<GalaGiftConfig> configs = actIdMap.get(config.getActId());
				if (configs == null) {
					configs = new ArrayList<>();
					actIdMap.put(config.getActId(), configs);
				}
				configs.add(config);
			}
		}
		
		// Assigned only after the loop finishes; a null or empty query result leaves both maps
		// empty.
		this.dataMap = dataMap;
		this.actIdMap = actIdMap;
	}
	/**
	 * 获取指定id下的配置
	 * 
	 * @param actId
	 * @return
	 */
	public List<GalaGiftConfig> getConfigs(int actId){
		// Returns null for an act id with no gift rows.
		return actIdMap.get(actId);
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (GalaGiftConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
