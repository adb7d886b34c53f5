/*
 * Loads every t_s_guild_wish row and indexes it three ways: by type into lists kept in query order
 * in the inherited dataMap, by kind and then quality for direct lookup, and as a list of the rows
 * at GuildWishConstants.MIN_QUALITY. load builds all three in local variables and assigns the
 * fields only at the end, so a reload replaces whole collections. getInitList and the two-argument
 * getConfig rely on load having run first.
 */
package com.weldavan.game.db.data.guild.wish;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.general.constants.GuildWishConstants;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 愿望配置表
 * t_s_guild_wish
 */
public class GuildWishConfigProvider extends AbstractDataProvider<Integer, List<GuildWishConfig>> {

	private static final GuildWishConfigProvider DEFAULT = new GuildWishConfigProvider();

	/** 初始进度列表 */
	private List<GuildWishConfig> initList;
	
	/** kind quality配置 */
	private Map<Integer, Map<Integer, GuildWishConfig>> kindQaulityMap;

	public static GuildWishConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		List<GuildWishConfig> initList = new ArrayList<>();

		Map<Integer, List<GuildWishConfig>> dataMap = new HashMap<>(0);
		Map<Integer, Map<Integer, GuildWishConfig>> kindQaulityMap = new HashMap<>();

		List<GuildWishConfig> list = GuildWishConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			
			Map<Integer, GuildWishConfig> qmap = null;
			
			for (GuildWishConfig config : list) {
				// init has to come before indexing, so every stored config already holds its
				// parsed rewards when checkData calls check.
				config.init();
				
				List<GuildWishConfig> wishList = dataMap.get(config.getType());
				if (wishList == null) {
					wishList = new ArrayList<>();
					dataMap.put(config.getType(), wishList);
				}
				wishList.add(config);
				
				if (config.getQuality() == GuildWishConstants.MIN_QUALITY) {
					initList.add(config);
				}
				
				qmap = kindQaulityMap.get(config.getKind());
				if (qmap == null) {
					qmap = new HashMap<>();
					kindQaulityMap.put(config.getKind(), qmap);
				}
				// A later row with the same kind and quality replaces the earlier one here even
				// when its type differs, while dataMap keeps both rows.
				qmap.put(config.getQuality(), config);
			}
			
		}

		this.dataMap = dataMap;
		this.initList = initList;
		this.kindQaulityMap = kindQaulityMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (List<GuildWishConfig> configs : dataMap.values()) {
			for (GuildWishConfig config : configs) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}
		return buffer == null ? null : buffer.toString();
	}

	/**
	 * 最小品质列表
	 */
	public List<GuildWishConfig> getInitList() {
		return initList;
	}

	/**
	 * Scans that type's list in query order and returns the first row matching both kind and
	 * quality. Returns null when get yields no list or nothing matches.
	 */
	public GuildWishConfig getConfig(int type, int kind, int quality) {
		List<GuildWishConfig> list = this.get(type);
		if (list == null) {
			return null;
		}
		for (GuildWishConfig config : list) {
			if (config.getKind() == kind && quality == config.getQuality()) {
				return config;
			}
		}
		return null;
	}

	/**
	 * Ignores type: if types 1 and 2 both hold a kind 3, quality 2 row, this returns whichever of
	 * the two the query returned later.
	 */
	public GuildWishConfig getConfig(int kind, int quality) {
		Map<Integer, GuildWishConfig> qmap = kindQaulityMap.get(kind);
		return qmap == null ? null : qmap.get(quality);
	}
}
