/*
 * Builds a ClimbTemplate for each climb config and tracks the smallest config id. init reads all
 * configs from ClimbConfigProvider. It turns each non-blank target string, and that config's rule
 * string, into ClimbLimitConfig arrays through ClimbLimitConfigProvider. The templates are stored
 * by id in a local map that replaces dataMap at the end. Because init reads both providers, their
 * data must be loaded before it is called.
 */
package com.weldavan.game.db.data.temp;

import com.weldavan.game.base.BaseMapProvider;
import com.weldavan.game.db.data.climb.ClimbConfig;
import com.weldavan.game.db.data.climb.ClimbConfigProvider;
import com.weldavan.game.db.data.climb.ClimbLimitConfig;
import com.weldavan.game.db.data.climb.ClimbLimitConfigProvider;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClimbTemplateManager extends BaseMapProvider<Integer, ClimbTemplate>{
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	private static final ClimbTemplateManager DEFAULT = new ClimbTemplateManager();
	
	public static ClimbTemplateManager getDefault() {
		return DEFAULT;
	}
	
	private int minClimbCfgId = 0;
	
	public void init() {
		Map<Integer, ClimbTemplate> dataMap = new HashMap<Integer, ClimbTemplate>(0);
				
		Collection<ClimbConfig> configs = ClimbConfigProvider.getDefault().values();
		List<ClimbLimitConfig> list = null;
		ClimbLimitConfig lconfig = null;
		ClimbLimitConfig[] passConditions = null;
		int array[] = null;
		if (configs != null && !configs.isEmpty()) {
			for (ClimbConfig config : configs) {
				// 解析条件列表
				passConditions = null;
				if (config.getTarget() != null && config.getTarget().trim().length() > 0) {
					list = new ArrayList<ClimbLimitConfig>();
					//添加目标条件的信息
					array = StringUtil.parseArrayByInt(config.getTarget(), "\\|");
					for (int id : array) {
						lconfig = ClimbLimitConfigProvider.getDefault().get(id);
						if (lconfig != null) {
							list.add(lconfig);
						} else {
							logger.error("not found climb limit config : {}, {}",config.getId(), id);
						}
					}
					// 添加规则条件
					array = StringUtil.parseArrayByInt(config.getRule(), "\\|");
					for (int id : array) {
						lconfig = ClimbLimitConfigProvider.getDefault().get(id);
						if (lconfig != null) {
							list.add(lconfig);
						} else {
							logger.error("not found climb limit config : {}, {}", config.getId(), id);
						}
					}
					
					if (!list.isEmpty()) {
						passConditions = list.toArray(new ClimbLimitConfig[list.size()]);
					}
				}
				
				dataMap.put(config.getId(), new ClimbTemplate(config, passConditions));
				// 记录最小的爬塔配置id
				if(minClimbCfgId == 0 || config.getId() < minClimbCfgId){
					
					minClimbCfgId = config.getId();
				}
			}
		}
		
		this.dataMap = dataMap;
	}
	
	/**获取最小爬塔pid*/
	public int getMinClimbCfgId() {
		
		return minClimbCfgId;
	}
}
