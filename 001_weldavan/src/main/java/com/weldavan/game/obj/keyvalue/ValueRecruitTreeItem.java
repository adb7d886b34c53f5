/*
 * Counts wish uses per integer config id and tracks whether the counts changed since they were
 * last serialized. isLimit checks a count against a limit, and addLimitNum increments the count
 * only for configs with a positive limit. reset zeroes every count. toStr serializes through
 * StringUtil and clears the update flag that isUpdate reports.
 */
package com.weldavan.game.obj.keyvalue;

import com.weldavan.game.db.data.recruit.RecruitTreeWishConfig;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * <pre>
 * 	招募许愿树的
 * 格式:配置id|使用次数_配置id|使用次数
 * </pre>
 */

public class ValueRecruitTreeItem implements IValueItem {
	/** 许愿次数 */
	private Map<Integer, Integer> map;
	/** 数据是否有修改 */
	private boolean update;

	@Override
	public void init(String value) {
		map = StringUtil.parseMapByInt(value, "\\|", "\\_");
	}

	@Override
	public String toStr() {
		update = false;
		return StringUtil.formatMap(map, "|", "_");
	}

	public Map<Integer, Integer> getMap() {
		return map;
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	/**
	 * 是否已经达到限制数量
	 * 
	 * @param id
	 * @param limitNum
	 * @return
	 */
	public boolean isLimit(int id, int limitNum) {
		Integer num = map.get(id);

		// An id with no stored count is under the limit, while a count of 2 against limitNum 2 is
		// at the limit.
		return num != null && num >= limitNum;
	}

	/**
	 * 增加限制数量
	 * 
	 * @param config
	 */
	public void addLimitNum(RecruitTreeWishConfig config) {
		// A limitNum of 0 or below leaves both the count and the update flag untouched.
		if (config.getLimitNum() <= 0) {
			return;
		} else {
			update = true;
		}

		Integer num = map.get(config.getId());
		map.put(config.getId(), num == null ? 1 : num + 1);
	}

	/**
	 * 重置作用
	 * 
	 */
	public void reset() {
		if (map.isEmpty()) {
			return;
		}
		for (int key : new ArrayList<Integer>(map.keySet())) {
			map.put(key, 0);
		}
		// The flag is set only when counts were actually zeroed, because an empty map returns
		// early.
		update = true;
	}

	public boolean isUpdate() {
		return update;
	}
}
