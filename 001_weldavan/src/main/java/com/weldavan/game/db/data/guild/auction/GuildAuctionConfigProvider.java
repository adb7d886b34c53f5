/*
 * Caches auction trigger configs by id and by trigger type, and picks the config that matches a
 * live trigger. load queries all rows, initialises each one, builds both maps locally and then
 * replaces the fields, so get reads whatever maps the last load produced.
 */
package com.weldavan.game.db.data.guild.auction;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuildAuctionConfigProvider extends AbstractDataProvider<Integer, GuildAuctionConfig> {
		
	/**
	 * 默认实例
	 */
	private static final GuildAuctionConfigProvider DEFAULT = new GuildAuctionConfigProvider();
	
	/**
	 * 默认实例
	 * @return 默认实例
	 */
	public static GuildAuctionConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * 按触发类型分组的配置
	 */
	private Map<Byte, List<GuildAuctionConfig>> typeMap;
	
	@Override
	public void load() {
		// Both maps are built locally and assigned only at the end, so readers never see a
		// half-filled map from this load.
		Map<Integer, GuildAuctionConfig> dataMap = new HashMap<>();
		Map<Byte, List<GuildAuctionConfig>> typeMap = new HashMap<>(0);
		List<GuildAuctionConfig> list = GuildAuctionConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			List<GuildAuctionConfig> configs = null;
			for (GuildAuctionConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);

				// Rows of one type keep the order in which queryAll returned them, and that order
				// decides which row get picks.
				configs = typeMap.get(config.getType());
				if (configs == null) {
					configs = new ArrayList<>();
					typeMap.put(config.getType(), configs);
				}
				configs.add(config);
			}
		}
		this.dataMap = dataMap;
		this.typeMap = typeMap;
	}
	
	/**
	 * 获取按规则开启拍卖
	 * @param triggerType
	 * @param attendNum 参与人数
	 * @param serverDay 开服天数
	 * @param param 参数
	 * @return
	 */
	public GuildAuctionConfig get(byte triggerType, int attendNum, int serverDay, int param) {
		// typeMap is only assigned in load, so get must not run before load.
		List<GuildAuctionConfig> configs = this.typeMap.get(triggerType);
		if (configs != null) {
			for(GuildAuctionConfig config : configs){
				// A zero in attendNum, serverDay or either param bound means no limit; e.g.
				// attendNum 10 skips a call with 8 attendees. The param range applies only when
				// both bounds are non-zero: with 5 and 20, param 3 is skipped and 12 passes. The
				// first row that passes all three checks is returned, or null if none does.
				if(config.getAttendNum() != 0 && config.getAttendNum() > attendNum) continue;
				if(config.getServerDay() != 0 && config.getServerDay() > serverDay) continue;
				if(config.getParam1() != 0 && config.getParam2() != 0 && ( config.getParam1() > param || config.getParam2() < param)) continue;
				return config;
			}
		}
		return null;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		
		for(GuildAuctionConfig data : this.dataMap.values()){
			buffer = DataCheckUtil.appendrn(buffer, data.check());
		}
		
		return buffer == null ? null : buffer.toString();
	}	
}
