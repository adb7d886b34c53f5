/*
 * Loads all t_s_guild_wish_fete rows, parses each one and keys it by its type, so at most one
 * config is kept per fete type. checkData joins the check messages of every stored row.
 */
package com.weldavan.game.db.data.guild.wish;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 愿望祭祀表
 * t_s_guild_wish_fete
 */
public class GuildWishFeteConfigProvider extends AbstractDataProvider<Integer, GuildWishFeteConfig> {

	private static final GuildWishFeteConfigProvider DEFAULT = new GuildWishFeteConfigProvider();

	public static GuildWishFeteConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, GuildWishFeteConfig> dataMap = new HashMap<>(0);
		List<GuildWishFeteConfig> list = GuildWishFeteConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			for (GuildWishFeteConfig config : list) {
				config.init();
				// Rows sharing a type overwrite each other, and the last one from the query wins.
				// The replaced row is never passed to check.
				dataMap.put(config.getType(), config);
			}
		}

		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (GuildWishFeteConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
	
	
}
