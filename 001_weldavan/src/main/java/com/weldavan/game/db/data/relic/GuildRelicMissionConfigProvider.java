/*
 * Loads mission configs through GuildRelicMissionConfigDaoImpl, calls init() on each, and indexes
 * them by id and by target type. Configs with beforeId 0 are chain heads. load() links every other
 * config to the predecessor its beforeId names, then walks each chain from its head and stamps the
 * head's id as initId on every member.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 寻龙任务
 */
public class GuildRelicMissionConfigProvider extends AbstractDataProvider<Integer, GuildRelicMissionConfig>{

	private static final GuildRelicMissionConfigProvider DEFAULT = new GuildRelicMissionConfigProvider();
	
	public static GuildRelicMissionConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/** 根据目标类型对寻龙任务分组 */
	private Map<Integer, List<GuildRelicMissionConfig>> targetTypeMap;
	/** 初始链配置列表 */
	private List<GuildRelicMissionConfig> initConfigs;
	
	@Override
	public void load() {
		// Everything is built in locals and assigned to the fields only at the end; a null or
		// empty query leaves all three collections empty.
		List<GuildRelicMissionConfig> initConfigs = new ArrayList<>();
		Map<Integer, GuildRelicMissionConfig> dataMap = new HashMap<>(0);
		Map<Integer, List<GuildRelicMissionConfig>> targetTypeMap = new HashMap<>();
		List<GuildRelicMissionConfig> list = GuildRelicMissionConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GuildRelicMissionConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				List<GuildRelicMissionConfig> configs = targetTypeMap.get(config.getTargetType());
				if (configs == null) {
					configs = new ArrayList<>();
					targetTypeMap.put(config.getTargetType(), configs);
				}
				configs.add(config);
				
				if (config.getBeforeId() == 0) {//前置任务为0，是一个初始的任务链
					initConfigs.add(config);
				}
			}
			// 构建任务链（设置后置任务）
			GuildRelicMissionConfig lastConfig = null;
			for (GuildRelicMissionConfig config : dataMap.values()) {
				if (config.getBeforeId() == 0) {
					continue;
				}
				// A beforeId that matches no loaded id leaves this config unlinked, so no chain
				// walk reaches it and it gets no initId here.
				lastConfig = dataMap.get(config.getBeforeId());
				if (lastConfig != null) {
					lastConfig.setNextConfig(config);
				}
			}
			
			// 设置任务对应的初始链ID
			GuildRelicMissionConfig nextConfig = null;
			// Example: ids 1 (beforeId 0), 2 (beforeId 1) and 3 (beforeId 2) link 1 to 2 to 3 and
			// give all three initId 1. Each walk ends because a head has beforeId 0 and so is
			// never set as anyone's next.
			for (GuildRelicMissionConfig config : initConfigs) {
				config.setInitId(config.getId());
				nextConfig = config.getNextConfig();
				while (nextConfig != null) {
					nextConfig.setInitId(config.getId());
					
					nextConfig = nextConfig.getNextConfig();
				}
			}
		}
		this.dataMap = dataMap;
		this.targetTypeMap = targetTypeMap;
		this.initConfigs = initConfigs;
	}
	
	public List<GuildRelicMissionConfig> getConfigs(int targetType) {
		return targetTypeMap.get(targetType);
	}

	public List<GuildRelicMissionConfig> getInitConfigs() {
		return initConfigs;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (GuildRelicMissionConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
