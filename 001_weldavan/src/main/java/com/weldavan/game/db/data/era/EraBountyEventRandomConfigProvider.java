/*
 * Groups the era bounty event random configs by id, difficulty and quality, and remembers the
 * config whose type is 1. load builds new maps from the DAO rows, running each config's init, and
 * assigns the fields only at the end. If more than one row has type 1 it returns before assigning,
 * so the maps from the last good load stay in place. getConfigs with three keys walks the tree
 * with fallbacks to difficulty 0 and quality 0, and getConfigs with only an id merges every list
 * under that id.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: EraBountyEventRandomConfigProvider
 * @Description: 时代副本悬赏事件随机数据容器
 */
public class EraBountyEventRandomConfigProvider extends AbstractDataProvider<Integer, EraBountyEventRandomConfig> {
	
	private static final EraBountyEventRandomConfigProvider DEFAULT = new EraBountyEventRandomConfigProvider();
	
	/**
	 * @return default
	 */
	public static EraBountyEventRandomConfigProvider getDefault() {
		return DEFAULT;
	}
	
	// id->difficulty->quality->List<EraBountyEventRandomConfig>
	private Map<Integer, Map<Byte, Map<Byte, List<EraBountyEventRandomConfig>>>> idqMap;
	/**
	 * The single type 1 config, or null when no row has type 1.
	 */
	private EraBountyEventRandomConfig tramsmitConfig;
	
	@Override
	public void load() {
		
		EraBountyEventRandomConfig tramsmitConfig = null;
		Map<Integer, EraBountyEventRandomConfig> dataMap = new HashMap<Integer, EraBountyEventRandomConfig>();
		// id->difficulty->quality->List<EraBountyEventRandomConfig>
		Map<Integer, Map<Byte, Map<Byte, List<EraBountyEventRandomConfig>>>> idqMap = new HashMap<Integer, Map<Byte, Map<Byte, List<EraBountyEventRandomConfig>>>>();
		List<EraBountyEventRandomConfig> list = EraBountyEventRandomConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			// Counts type 1 rows so the load can be refused when there is more than one.
			int countTramsmit = 0;
			Map<Byte, Map<Byte, List<EraBountyEventRandomConfig>>> dqMap;
			Map<Byte, List<EraBountyEventRandomConfig>> qMap;
			List<EraBountyEventRandomConfig> configs;
			for (EraBountyEventRandomConfig config : list) {
				config.init();
				dqMap = idqMap.get(config.getId());
				if (dqMap == null) {
					dqMap = new HashMap<Byte, Map<Byte, List<EraBountyEventRandomConfig>>>();
					idqMap.put(config.getId(), dqMap);
				}
				qMap = dqMap.get(config.getDifficulty());
				if (qMap == null) {
					qMap = new HashMap<Byte, List<EraBountyEventRandomConfig>>();
					dqMap.put(config.getDifficulty(), qMap);
				}
				configs = qMap.get(config.getQuality());
				if (configs == null) {
					configs = new ArrayList<EraBountyEventRandomConfig>();
					qMap.put(config.getQuality(), configs);
				}
				configs.add(config);
				if (config.getType() == 1) {
					tramsmitConfig = config;
					countTramsmit++;
				}
			}
			// more than one transmit config: keep the previously loaded data
			if (countTramsmit > 1) {
				return;
			}
		}
		this.dataMap = dataMap;
		this.idqMap = idqMap;
		this.tramsmitConfig = tramsmitConfig;
		
	}
	
	/**
	 * Keys used when the requested difficulty or quality has no entry.
	 */
	private byte DEFAULT_DIFFICALTY = 0;
	private byte DEFAULT_QUALITY = 0;
	
	/**
	 * Lookup order: the exact difficulty and quality; if the difficulty exists but the quality
	 * does not, quality 0 under that same difficulty; if the difficulty is missing, quality 0
	 * under difficulty 0. Example: id 7 holds difficulties 0 and 2; asking for difficulty 3,
	 * quality 4 returns the list at 0/0, but asking for difficulty 2, quality 4 only tries 2/0.
	 * Returns null for an unknown id or a missing fallback.
	 */
	public List<EraBountyEventRandomConfig> getConfigs(int id, byte difficulty, byte quality) {
		Map<Byte, Map<Byte, List<EraBountyEventRandomConfig>>> dqMap = idqMap.get(id);
		if (dqMap != null) {
			Map<Byte, List<EraBountyEventRandomConfig>> qMap = dqMap.get(difficulty);
			if (qMap != null) {
				List<EraBountyEventRandomConfig> configs = qMap.get(quality);
				if (configs == null) {
					return qMap.get(DEFAULT_QUALITY);
				}
				return configs;
			}
			qMap = dqMap.get(DEFAULT_DIFFICALTY);
			if (qMap != null) {
				return qMap.get(DEFAULT_QUALITY);
			}
		}
		return null;
	}

	/**
	 * Builds a new list from every difficulty and quality under the id, in hash map iteration
	 * order; returns null for an unknown id.
	 */
	public List<EraBountyEventRandomConfig> getConfigs(int id) {
		Map<Byte, Map<Byte, List<EraBountyEventRandomConfig>>> dqMap = idqMap.get(id);
		if (dqMap != null) {
			List<EraBountyEventRandomConfig> configs = new ArrayList<>();
			for (Map<Byte, List<EraBountyEventRandomConfig>> qMap : dqMap.values()) {
				for (List<EraBountyEventRandomConfig> list : qMap.values()) {
					configs.addAll(list);
				}
			}
			return configs;
		}
		return null;
	}

	public EraBountyEventRandomConfig getTramsmisConfig() {
		return tramsmitConfig;
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (EraBountyEventRandomConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
