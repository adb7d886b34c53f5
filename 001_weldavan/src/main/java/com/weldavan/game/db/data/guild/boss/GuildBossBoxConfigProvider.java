/*
 * Builds the id-keyed lookup of box configs: load queries all rows through the DAO, runs init on
 * each and swaps in the new map. checkData then collects each row's check message from that map,
 * so it depends on load having run.
 */
package com.weldavan.game.db.data.guild.boss;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuildBossBoxConfigProvider extends
		AbstractDataProvider<Integer,GuildBossBoxConfig> {

	private static final GuildBossBoxConfigProvider DEFAULT = new GuildBossBoxConfigProvider();
	
	public static GuildBossBoxConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		// A fresh map is filled and assigned only at the end, so readers keep the old map until
		// the new one is complete; a repeated id keeps the last row read.
		Map<Integer, GuildBossBoxConfig> dataMap = new HashMap<Integer, GuildBossBoxConfig>(0);
		
		List<GuildBossBoxConfig> list = GuildBossBoxConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GuildBossBoxConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}

		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;

		for (GuildBossBoxConfig config : this.dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		// Null means no row reported a problem.
		return buffer == null ? null : buffer.toString();
	}

}
