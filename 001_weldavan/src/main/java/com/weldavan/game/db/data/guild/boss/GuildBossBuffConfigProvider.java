/*
 * Keeps buff configs keyed by id: load pulls every row through the DAO, runs init on each and then
 * replaces the whole map. checkData joins the per-row check messages.
 */
package com.weldavan.game.db.data.guild.boss;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuildBossBuffConfigProvider extends
		AbstractDataProvider<Integer,GuildBossBuffConfig> {

	private static final GuildBossBuffConfigProvider DEFAULT = new GuildBossBuffConfigProvider();
	
	public static GuildBossBuffConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		// The map is built locally and assigned once, so a reload never exposes a half-filled map;
		// a duplicate id keeps the row read last.
		Map<Integer, GuildBossBuffConfig> dataMap = new HashMap<Integer, GuildBossBuffConfig>(0);
		
		List<GuildBossBuffConfig> list = GuildBossBuffConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GuildBossBuffConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}

		this.dataMap = dataMap;
		
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		
		for (GuildBossBuffConfig config : this.dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
		// Returns null when every row's check returned null.
		return buffer == null ? null : buffer.toString();
	}

}
