/*
 * Loads all exchange rows through the DAO and calls init on each so the cost and reward arrays are
 * parsed. It indexes the rows by id in dataMap and by activity in actIdMap. getConfigs reads
 * actIdMap, so it needs load to have run first. checkData joins the per-row check results through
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
 * 限时兑换活动提供类
 * 
 *
 */
public class GalaExchangeConfigProvider extends AbstractDataProvider<Integer, GalaExchangeConfig>{

	/**默认实例*/
	private final static GalaExchangeConfigProvider DEFAULT = new GalaExchangeConfigProvider();
	
	private Map<Integer, List<GalaExchangeConfig>> actIdMap;
	
	/**
	 * 获取默认实例
	 *
	 * @return
	 */
	public static GalaExchangeConfigProvider getDefault(){
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, List<GalaExchangeConfig>> actIdMap = new HashMap<>();
		Map<Integer, GalaExchangeConfig> dataMap = new HashMap<Integer, GalaExchangeConfig>(0);
		List<GalaExchangeConfig> list = GalaExchangeConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			//初始化数据
			for (GalaExchangeConfig config : list) {
				config.init();
				// A duplicate id replaces the earlier row in dataMap, yet both rows stay in their
				// act id list, in query order.
				dataMap.put(config.getId(), config);
				
				List<GalaExchangeConfig> configs = actIdMap.get(config.getActId());
				if (configs == null) {
					configs = new ArrayList<>();
					actIdMap.put(config.getActId(), configs);
				}
				configs.add(config);
			}
		}
		
		// The fields are replaced only after every row is parsed and indexed; a null or empty
		// result leaves both maps empty.
		this.dataMap = dataMap;
		this.actIdMap = actIdMap;
	}
	/**
	 * 获取指定id下的配置
	 * 
	 * @param actId
	 * @return
	 */
	public List<GalaExchangeConfig> getConfigs(int actId){
		// Returns null for an act id with no rows; the list returned is the one held in actIdMap.
		return actIdMap.get(actId);
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (GalaExchangeConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
