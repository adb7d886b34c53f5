/*
 * Builds week and month gift items by copying each gift config. It indexes them by id and by type
 * then start week, and records the largest end week per type. getList clamps the asked week to
 * that maximum, then steps back to the nearest start week that has items. getWeek applies the same
 * clamp. init assigns all three maps only after the loop.
 */
package com.weldavan.game.db.data.temp;

import com.weldavan.game.base.BaseMapProvider;
import com.weldavan.game.db.data.gift.WeekMonthGiftConfig;
import com.weldavan.game.db.data.gift.WeekMonthGiftConfigProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周月礼包配置加载
 */
public class WeekMonthGiftTemplateManager extends BaseMapProvider<Integer, WeekMonthGiftActItem> {

	private static final WeekMonthGiftTemplateManager DEFAULT = new WeekMonthGiftTemplateManager();

	public static WeekMonthGiftTemplateManager getDefault() {
		return DEFAULT;
	}

	/**
	 * Maps type to start week to the items starting that week.
	 */
	private Map<Integer, Map<Integer, List<WeekMonthGiftActItem>>> dataListMap = new HashMap<Integer, Map<Integer, List<WeekMonthGiftActItem>>>();

	/**
	 * Maps type to the largest weekEnd among its configs.
	 */
	private Map<Integer, Integer> maxWeekMap = new HashMap<Integer, Integer>();

	public void init() {
		Map<Integer, Integer> maxWeekMap = new HashMap<Integer, Integer>();

		Map<Integer, WeekMonthGiftActItem> dataMap = new HashMap<Integer, WeekMonthGiftActItem>(0);

		Collection<WeekMonthGiftConfig> configs = WeekMonthGiftConfigProvider.getDefault().values();

		WeekMonthGiftActItem item = null;

		Map<Integer, Map<Integer, List<WeekMonthGiftActItem>>> dataListMap = new HashMap<Integer, Map<Integer, List<WeekMonthGiftActItem>>>(0);

		for (WeekMonthGiftConfig config : configs) {
			item = new WeekMonthGiftActItem();

			item.setId(config.getId());
			item.setName(config.getName());
			item.setPayNum(config.getPayNum());
			item.setPrice(config.getPrice());
			item.setPriceType(config.getPriceType());
			item.setRate(config.getRate());
			item.setRechargeId(config.getRechargeId());
			item.setRewards(config.getRewards());
			item.setSort(config.getSort());
			item.setType(config.getType());
			item.setCondition(config.getCondition());
			item.setVipShow(config.getVipShow());
			item.setIcon(config.getIcon());
			item.setWeekStart(config.getWeekStart());
			item.setWeekEnd(config.getWeekEnd());
			item.setStageId(config.getStageId());
			item.init();

			dataMap.put(config.getId(), item);

			config.init();

			Map<Integer, List<WeekMonthGiftActItem>> mapItems = dataListMap.get(config.getType());
			if (mapItems == null) {
				mapItems = new HashMap<Integer, List<WeekMonthGiftActItem>>();
				dataListMap.put(config.getType(), mapItems);
			}

			List<WeekMonthGiftActItem> listItems = mapItems.get(config.getWeekStart());
			if (listItems == null) {
				listItems = new ArrayList<WeekMonthGiftActItem>();
				mapItems.put(config.getWeekStart(), listItems);
			}
			listItems.add(item);

			// Keeps the largest weekEnd per type. For example, ends 4, 2, 6 arriving in that order
			// leave 6.
			if (maxWeekMap.containsKey(config.getType()) && maxWeekMap.get(config.getType()) >= config.getWeekEnd()) {
				continue;
			}
			maxWeekMap.put(config.getType(), config.getWeekEnd());
		}

		this.dataListMap = dataListMap;
		this.dataMap = dataMap;
		this.maxWeekMap = maxWeekMap;
	}

	public WeekMonthGiftActItem getTemplate(int id) {
		return this.dataMap.get(id);
	}

	public Map<Integer, WeekMonthGiftActItem> getAllTemplate() {
		return this.dataMap;
	}

	public List<WeekMonthGiftActItem> getList(int type, int week) {
		// An unknown type has maximum 0, so any week at or above 0 clamps to 0.
		int maxWeek = maxWeekMap.containsKey(type) ? maxWeekMap.get(type) : 0;
		if (week >= maxWeek) {
			week = maxWeek;
		}
		Map<Integer, List<WeekMonthGiftActItem>> types = dataListMap.get(type);
		if (types == null || types.isEmpty()) {
			return null;
		}
		List<WeekMonthGiftActItem> list = null;
		// Example: start weeks 0 and 4 and a maximum end of 8. Week 10 clamps to 8; weeks 8, 7, 6
		// and 5 have no list, so the week-4 items come back. The result is null when no start week
		// is at or below the clamped week, which includes a negative week.
		for (int i = week; i >= 0; i--) {
			list = types.get(i);
			if (list != null) {
				break;
			}
		}
		return list;
	}

	public int getWeek(int type, int week) {
		// Same clamp as getList. Weeks below the maximum, including negative ones, are returned
		// unchanged.
		int maxWeek = maxWeekMap.containsKey(type) ? maxWeekMap.get(type) : 0;
		if (week > maxWeek) {
			week = maxWeek;
		}
		return week;
	}
}
