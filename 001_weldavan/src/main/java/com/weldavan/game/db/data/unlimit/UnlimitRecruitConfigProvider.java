/*
 * Groups the recruit rows by week, for lookups by server-open day and slot number, and also
 * indexes them by id. load reads all rows, calls init on each, buckets them by week and sorts each
 * week by its sort value. It builds both maps in locals and assigns them to the fields only at the
 * end. getWeek finds the week that has a row whose day range holds the given day, and
 * getConfig(day, number) uses it to pick a slot within that week.
 */
package com.weldavan.game.db.data.unlimit;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 无限价值英雄招募配置
 * 
 */
public class UnlimitRecruitConfigProvider extends AbstractDataProvider<Integer, List<UnlimitRecruitConfig>> {

	private final static UnlimitRecruitConfigProvider DEFAULT = new UnlimitRecruitConfigProvider();

	public static UnlimitRecruitConfigProvider getDefault() {
		return DEFAULT;
	}

	/** 特殊索引 id--》data */
	private Map<Integer, UnlimitRecruitConfig> otherMap = new HashMap<>(0);

	@Override
	public void load() {
		Map<Integer, List<UnlimitRecruitConfig>> dataMap = new HashMap<>(0);
		Map<Integer, UnlimitRecruitConfig> otherMap = new HashMap<>(0);

		// 加载数据
		List<UnlimitRecruitConfig> list = UnlimitRecruitConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {

			for (UnlimitRecruitConfig config : list) {
				// 初始化
				config.init();

				// 获取一周的招募
				List<UnlimitRecruitConfig> clist = dataMap.get(config.getWeek());
				if (clist == null) {
					clist = new ArrayList<>();

					dataMap.put(config.getWeek(), clist);
				}

				clist.add(config);

				otherMap.put(config.getId(), config);
			}
		}

		// 排序
		for (Map.Entry<Integer, List<UnlimitRecruitConfig>> entry : dataMap.entrySet()) {
			List<UnlimitRecruitConfig> ll = entry.getValue();
			Collections.sort(ll, new Comparator<UnlimitRecruitConfig>() {

				@Override
				public int compare(UnlimitRecruitConfig o1, UnlimitRecruitConfig o2) {
					// Orders by ascending sort value, so rows with sorts 3, 1, 2 end up as 1, 2, 3
					// in the week's list.
					return o1.getSort() - o2.getSort();
				}
			});
		}

		this.dataMap = dataMap;
		this.otherMap = otherMap;
	}

	@Override
	public String checkData() {
		return null;
	}

	/**
	 * 获取开服第几周的无限价值英雄
	 * @param day 开服的第几天
	 * @return -1为非配置周
	 */
	public int getWeek(int day) {
		// The first matching row in HashMap iteration order decides the week. With week 1 covering
		// days 1 to 7 and week 2 covering days 8 to 14, day 9 gives 2.
		for (Map.Entry<Integer, List<UnlimitRecruitConfig>> entry : dataMap.entrySet()) {
			for (UnlimitRecruitConfig config : entry.getValue()) {
				if (day >= config.getStartDay() && day <= config.getEndDay()) {
					return entry.getKey();
				}
			}
		}

		return -1;
	}

	/**
	 * 通过ID获取无限价值招募的配置
	 * @param id
	 */
	public UnlimitRecruitConfig getConfig(int id) {
		return otherMap.get(id);
	}

	/**
	 * 通过指定天所在周的序号，获取无限价值招募的配置
	 * @param day 开服的第几天
	 * @param number 序号
	 */
	public UnlimitRecruitConfig getConfig(int day, int number) {
		// A day in no configured week makes getWeek return -1, which finds no list unless some row
		// has week -1, so null is returned.
		List<UnlimitRecruitConfig> list = dataMap.get(getWeek(day));
		if (list == null || list.isEmpty()) {
			return null;
		}

		for (UnlimitRecruitConfig config : list) {
			// Matches on the sort value, not on list position; with sorts 1, 2, 3, number 2
			// returns the row whose sort is 2.
			if (number == config.getSort()) {
				return config;
			}
		}

		return null;
	}
}
