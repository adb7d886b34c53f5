/*
 * Loads all consume-rebate rows through the DAO and keeps two views of them: dataMap keyed by row
 * id, and actIdMap grouping the rows of each activity. load must run before getConfigs, because
 * actIdMap is null until then. checkData walks dataMap and joins each row's check result through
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
 * 连续消耗返利活动提供类
 * 
 *
 */
public class GalaConsumeRebateConfigProvider extends AbstractDataProvider<Integer, GalaConsumeRebateConfig>{

	/**默认实例*/
	private final static GalaConsumeRebateConfigProvider DEFAULT = new GalaConsumeRebateConfigProvider();
	
	private Map<Integer, List<GalaConsumeRebateConfig>> actIdMap;
	
	/**
	 * 获取默认实例
	 *
	 * @return
	 */
	public static GalaConsumeRebateConfigProvider getDefault(){
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, List<GalaConsumeRebateConfig>> actIdMap = new HashMap<>();
		Map<Integer, GalaConsumeRebateConfig> dataMap = new HashMap<Integer, GalaConsumeRebateConfig>(0);
		List<GalaConsumeRebateConfig> list = GalaConsumeRebateConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			//初始化数据
			for (GalaConsumeRebateConfig config : list) {
				config.init();
				// A duplicate id replaces the earlier row in dataMap, but both rows stay in their
				// act id list.
				dataMap.put(config.getId(), config);
				
				List<GalaConsumeRebateConfig> configs = actIdMap.get(config.getActId());
				if (configs == null) {
					configs = new ArrayList<>();
					actIdMap.put(config.getActId(), configs);
				}
				configs.add(config);
			}
		}
		
		// Both maps are built in locals and assigned only after the loop, so the fields never hold
		// a half-filled map; a null or empty query result leaves both as empty maps.
		this.dataMap = dataMap;
		this.actIdMap = actIdMap;
	}
	/**
	 * 获取指定id下的配置
	 * 
	 * @param actId
	 * @return
	 */
	public List<GalaConsumeRebateConfig> getConfigs(int actId){
		// Returns null, not an empty list, for an act id with no rows, and returns the list held
		// in actIdMap itself.
		return actIdMap.get(actId);
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (GalaConsumeRebateConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
