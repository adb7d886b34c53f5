/*
 * Caches hunting-ground configs by id. load reads every row, runs init and swaps in the finished
 * map, and checkData joins the row messages. getBossConfig finds the row flagged as boss.
 */
package com.weldavan.game.db.data.guild.boss;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 狩猎场
 */
public class GuildBossConfigProvider extends AbstractDataProvider<Integer,GuildBossConfig> {

	private static final GuildBossConfigProvider DEFAULT = new GuildBossConfigProvider();
	
	public static GuildBossConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {

		// Built locally and assigned at the end; a repeated id keeps the last row.
		Map<Integer, GuildBossConfig> dataMap = new HashMap<Integer, GuildBossConfig>(0);
		
		List<GuildBossConfig> list = GuildBossConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GuildBossConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}

		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		
		for (GuildBossConfig config : this.dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
		return buffer == null ? null : buffer.toString();
	}
	
	/**
	 * Returns the first config with its boss flag set in the map's iteration order. A HashMap does
	 * not fix that order, so with two flagged rows either one may be returned. Returns null when
	 * no row is flagged.
	 */
	public GuildBossConfig getBossConfig(){
		for(GuildBossConfig config : this.dataMap.values()){
			if(config.isBoss()){
				return config;
			}
		}
		return null;
		
	}

}
