/*
 * Indexes weekend carnival rows three levels deep: by sub-type, then week, then carnival type. It
 * also records the highest week seen for each sub-type. load builds both maps from all rows and
 * assigns them to the fields at the end. isHasWeek, getConfig and getMaxWeek read those maps, and
 * checkData gathers each row's check text.
 */
package com.weldavan.game.db.data.weekend;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekendCarnivalConfigProvider extends AbstractDataProvider<Byte, Map<Integer, Map<Integer, WeekendCarnivalConfig>>> {

	private final static WeekendCarnivalConfigProvider DEFAULT = new WeekendCarnivalConfigProvider();
	public static WeekendCarnivalConfigProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * Highest week seen per sub-type; filled by load and read by getMaxWeek.
	 */
	private Map<Byte, Integer> maxMap;

	@Override
	public void load() {
		Map<Byte, Integer> maxMap = new HashMap<>();
		// 子类型-周-类型-配置
		Map<Byte, Map<Integer, Map<Integer, WeekendCarnivalConfig>>> dataMap = new HashMap<>(0);
		List<WeekendCarnivalConfig> list = WeekendCarnivalConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			Integer maxWeek = null;
			for (WeekendCarnivalConfig config : list) {
				config.init();

				Map<Integer, Map<Integer, WeekendCarnivalConfig>> wmap = dataMap.get(config.getSubType());
				if (wmap == null) {
					wmap = new HashMap<>();
					dataMap.put(config.getSubType(), wmap);
				}

				Map<Integer, WeekendCarnivalConfig> map = wmap.get(config.getWeek());
				if (map == null) {
					map = new HashMap<>();
					wmap.put(config.getWeek(), map);
				}

				// A second row with the same sub-type, week and type replaces the earlier one, so
				// only the one read last stays.
				map.put(config.getType(), config);
				
				// maxWeek is reused per row as scratch; weeks 2, 5, 3 for one sub-type leave 5 in
				// maxMap.
				maxWeek = maxMap.get(config.getSubType());
				if(maxWeek == null || maxWeek < config.getWeek()) {
					maxMap.put(config.getSubType(), config.getWeek());
				}
			}
		}
		this.dataMap = dataMap;
		this.maxMap = maxMap;
	}
	
	/**
	 * 判断是否存在相关周的配置
	 * @param subType
	 * @param week
	 * @return
	 */
	public boolean isHasWeek(byte subType, int week) {
		Map<Integer, Map<Integer, WeekendCarnivalConfig>> wmap = dataMap.get(subType);
		if (wmap != null && wmap.containsKey(week)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取对应的配置
	 * @param subType 子活动
	 * @param week 周数
	 * @param carnivalType 狂欢活动类型
	 * @return
	 */
	public WeekendCarnivalConfig getConfig(byte subType, int week, int carnivalType) {
		Map<Integer, Map<Integer, WeekendCarnivalConfig>> wmap = dataMap.get(subType);
		if (wmap == null) {
			return null;
		}

		Map<Integer, WeekendCarnivalConfig> map = wmap.get(week);
		return map == null ? null : map.get(carnivalType);
	}

	public int getMaxWeek(byte subType) {
		Integer maxWeek = maxMap.get(subType);
		// Falls back to 1 when the sub-type has no rows or its maximum is zero or below; a maximum
		// of 0 gives 1, a maximum of 4 gives 4.
		return maxWeek != null && maxWeek > 0 ? maxWeek : 1;
	}

	@Override
	public String checkData() {
		// The buffer starts null and is passed through DataCheckUtil.appendrn for every row; null
		// is returned if it is still null at the end.
		StringBuffer buffer = null;
		for (Map<Integer, Map<Integer, WeekendCarnivalConfig>> wmap : dataMap.values()) {
			for (Map<Integer, WeekendCarnivalConfig> map : wmap.values()) {
				for (WeekendCarnivalConfig config : map.values()) {
					buffer = DataCheckUtil.appendrn(buffer, config.check());
				}
			}
		}
		return buffer == null ? null : buffer.toString();
	}

}
