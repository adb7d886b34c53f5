/*
 * Keeps the fairyland data configs in memory, grouped first by difficulty and then by id. load()
 * queries every row through the DAO and parses each one with init(). It builds a fresh nested map
 * and only then swaps it into the base class's dataMap. getConfig and random read from that map,
 * and checkData gathers each row's check() message.
 */
package com.weldavan.game.db.data.guild.fairyland;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuildfairyLandDataConfigProvider
		extends
		AbstractDataProvider<Integer, Map<Integer, GuildfairyLandDataConfig>> {

	private static final GuildfairyLandDataConfigProvider DEFAULT = new GuildfairyLandDataConfigProvider();

	public static GuildfairyLandDataConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, Map<Integer, GuildfairyLandDataConfig>> dataMap = new HashMap<Integer, Map<Integer, GuildfairyLandDataConfig>>(
				0);

		List<GuildfairyLandDataConfig> list = GuildfairyLandDataConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GuildfairyLandDataConfig config : list) {
				config.init();
				
				// Rows with the same id but different difficulties are kept apart. A repeated id
				// within one difficulty replaces the earlier row.
				Map<Integer, GuildfairyLandDataConfig> map = dataMap.get(config.getDifficulty());
				if(map == null) {
					map = new HashMap<Integer, GuildfairyLandDataConfig>();
					dataMap.put(config.getDifficulty(), map);
				}
				
				map.put(config.getId(), config);
			}
		}

		// Assigned only after the whole map is built. A null or empty query result installs an
		// empty map rather than keeping the previous data.
		super.dataMap = dataMap;
	}
	
	/**
	 * Returns null both for an unknown difficulty and for an unknown id within a known difficulty.
	 */
	public GuildfairyLandDataConfig getConfig(int difficulty, int id) {
		Map<Integer, GuildfairyLandDataConfig> map = dataMap.get(difficulty);
		if(map == null) {
			return null;
		}
		
		return map.get(id);
	}
	
	public GuildfairyLandDataConfig random() {
		// Draws in two stages: first a difficulty from the keys, then a row from that difficulty's
		// configs, rather than one draw over all rows.
		int diff = RandomUtil.rand(new ArrayList<Integer>(dataMap.keySet()));
		Map<Integer, GuildfairyLandDataConfig> map = dataMap.get(diff);
		GuildfairyLandDataConfig config = null;
		if(map != null) {
			config= RandomUtil.rand(new ArrayList<GuildfairyLandDataConfig>(map.values()));
		}
		return config;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (Map<Integer, GuildfairyLandDataConfig> configMap : dataMap.values()) {
			for (GuildfairyLandDataConfig config : configMap.values()) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}
		// Null when every row passed its check; otherwise the messages joined by appendrn.
		return buffer == null ? null : buffer.toString();
	}

}
