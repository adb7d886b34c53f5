/*
 * Caches the match score table as a two-level map, grade first and then match grade, so getConfig
 * can find the entry for a pairing of two grades. load() rebuilds the map from the DAO and
 * replaces the field at the end. checkData walks every inner entry and collects its check()
 * messages.
 */
package com.weldavan.game.db.data.topfight;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 巅峰对决 匹配数值
 */
public class TopFightMatchConfigProvider extends AbstractDataProvider<Integer, Map<Integer, TopFightMatchConfig>> {
	private static final TopFightMatchConfigProvider DEFAULT = new TopFightMatchConfigProvider();

	/**
	 * @return the default
	 */
	public static TopFightMatchConfigProvider getDefault() {
		return DEFAULT;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
	 */
	@Override
	public void load() {
		Map<Integer, Map<Integer, TopFightMatchConfig>> dataMap = new HashMap<Integer, Map<Integer, TopFightMatchConfig>>();
		
		List<TopFightMatchConfig> list = TopFightMatchConfigDaoImpl.getDefault().queryAll();
		
		if(null != list && !list.isEmpty()) {
			for(TopFightMatchConfig config : list) {
				config.init();
				
				// The grade picks the outer map, and the inner map is created the first time that
				// grade appears.
				Map<Integer, TopFightMatchConfig> map = dataMap.get(config.getGrade());
				if(null == map) {
					map = new HashMap<Integer, TopFightMatchConfig>();
					dataMap.put(config.getGrade(), map);
				}
				
				// A second row with the same grade and match grade replaces the first. For
				// example, of two rows with grade 3 and match grade 4, only the later one remains.
				map.put(config.getMatchGrade(), config);
			}
		}
		
		this.dataMap = dataMap;
	}

	/**
	 * Returns null if either level has no entry, e.g. getConfig(3, 9) when grade 3 has no row with
	 * match_grade 9.
	 */
	public TopFightMatchConfig getConfig(int grade, int matchGrade) {
		Map<Integer, TopFightMatchConfig> map = dataMap.get(grade);
		if(null == map) {
			return null;
		}
		
		return map.get(matchGrade);
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		
		for(Map<Integer, TopFightMatchConfig> configs : dataMap.values()) {
			for(TopFightMatchConfig config : configs.values()) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}
		
		return buffer == null ? null : buffer.toString();
	}
	
}
