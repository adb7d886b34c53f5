/*
 * Groups NPC effect configs by NPC id rather than by row id, since one NPC can own several rows.
 * load reads all rows, runs init on each and builds the grouped map before swapping it in.
 * getConfig searches every group for a row id. checkData flattens the groups to collect each row's
 * message.
 */
package com.weldavan.game.db.data.guild.boss;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuildBossNpcEffectConfigProvider extends
		AbstractDataProvider<Integer,List<GuildBossNpcEffectConfig>> {

	private static final GuildBossNpcEffectConfigProvider DEFAULT = new GuildBossNpcEffectConfigProvider();
	
	public static GuildBossNpcEffectConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, List<GuildBossNpcEffectConfig>> dataMap = new HashMap<Integer, List<GuildBossNpcEffectConfig>>(0);
		
		List<GuildBossNpcEffectConfig> list = GuildBossNpcEffectConfigDaoImpl.getDefault().queryAll();
		if(list != null && !list.isEmpty()) {
			for (GuildBossNpcEffectConfig config : list) {
				config.init();
				// Rows for the same NPC are appended in the order the query returns them.
				List<GuildBossNpcEffectConfig> npcs = dataMap.get(config.getNpcId());
				if(npcs == null) {
					npcs = new ArrayList<>();
					dataMap.put(config.getNpcId(), npcs);
				}
				npcs.add(config);
			}
		}

		this.dataMap = dataMap;
		
	}

	/**
	 * Scans all groups through the inherited values() and returns the first row with a matching
	 * id, or null if none matches; the cost grows with the total number of rows.
	 */
	public GuildBossNpcEffectConfig getConfig(int id) {
		Collection<List<GuildBossNpcEffectConfig>> values = values();
		for (List<GuildBossNpcEffectConfig> list : values) {
			for (GuildBossNpcEffectConfig config : list) {
				if(id == config.getId()) {
					return config;
				}
			}
		}
		return null;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;

		for (List<GuildBossNpcEffectConfig> list : this.dataMap.values()) {
			for (GuildBossNpcEffectConfig config : list) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}

		// GuildBossNpcEffectConfig.check returns null for every row, so this returns null.
		return buffer == null ? null : buffer.toString();
	}

}
