/*
 * Loads all buff rows, runs init() on each, and indexes them by id and, separately, by quality.
 * getBuffs draws from the quality index and drops buffs that may not repeat when their id is
 * already in either of two given id lists. Both indexes are built locally and assigned together at
 * the end of load().
 */
package com.weldavan.game.db.data.era;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * t_s_era_buff  - EraBuffConfig  provider 
 * 
  */
public class EraBuffConfigProvider  extends AbstractDataProvider<Integer, EraBuffConfig> {

	private static final EraBuffConfigProvider DEFAULT = new EraBuffConfigProvider();
	
	public static EraBuffConfigProvider getDefault(){
		return DEFAULT;
	}
	
	/** 品质为key的map **/
	private Map<Byte, List<EraBuffConfig>> qualityMap;
	
	@Override
	public void load() {
		Map<Integer, EraBuffConfig> dataMap = new HashMap<Integer, EraBuffConfig>();
		Map<Byte, List<EraBuffConfig>> qualityMap = new HashMap<>();
		List<EraBuffConfig> list = EraBuffConfigDaoImpl.getDefault().queryAll();
		if (null != list && !list.isEmpty()) {
			for (EraBuffConfig e : list) {
				e.init();
				dataMap.put(e.getId(), e);
				// Rows keep query order within each quality list, so getBuffs returns candidates
				// in that order.
				List<EraBuffConfig> buffs = qualityMap.get(e.getQuality());
				if (null == buffs) {
					buffs = new ArrayList<>();
					qualityMap.put(e.getQuality(), buffs);
				}
				buffs.add(e);
			}
		}
		// Fields are replaced only after both indexes are complete.
		this.dataMap = dataMap;
		this.qualityMap = qualityMap;
	}
	
	/**
	 * 获取不重复并符合条件的buff列表
	 * @param quality
	 * @param olds1
	 * @param olds2
	 * @return
	 */
	public List<EraBuffConfig> getBuffs(byte quality, List<Integer> olds1, List<Integer> olds2) {
		// Returns null when no buff has this quality, but an empty list when buffs exist and all
		// are filtered out. For quality 30 with id 5 (repeat 0) and id 6 (repeat 1), olds1 [5] and
		// olds2 [6], the result is [6].
		List<EraBuffConfig> list = qualityMap.get(quality);
		if (null == list) {
			return null;
		}
		List<EraBuffConfig> configs = new ArrayList<>();
		for (EraBuffConfig config : list) {
			// olds1 must be non-null whenever the quality has a buff with repeat other than 1;
			// olds2 is consulted only when olds1 lacks the id. A buff with repeat 1 is kept even
			// if listed.
			if (config.getRepeat() != 1
					&& (olds1.contains(config.getId()) 
							|| olds2.contains(config.getId()))) {
				continue;
			}
			configs.add(config);
		}
		return configs;
	}
	
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for(EraBuffConfig e : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, e.check());
		}
		return null == buffer ? null : buffer.toString();
	}

}
