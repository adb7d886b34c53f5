/*
 * Counts how many times each recruit pool entry, keyed by its string key, has been drawn, and
 * tracks whether the counts changed since they were last serialized. Callers check isLimit before
 * a draw and call addLimitNum after it, and reset zeroes every count. toStr writes the map through
 * StringUtil and clears the update flag, so isUpdate reports changes still waiting to be saved.
 */
package com.weldavan.game.obj.keyvalue;

import com.weldavan.game.obj.other.RecruitPoolItem;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 
 * "id|num_id|num"
 * 
 * key是招募池项的key<br/>
 * value是已招数量
 * 
 */

public class ValueRecruitPoolItem implements IValueItem {
	/** 招募池 */
	private Map<String, Integer> map;
	/** 数据是否有修改 */
	private boolean update;

	@Override
	public void init(String value) {
		map = StringUtil.parseMapByStrInt(value, "\\|", "\\_");
	}

	@Override
	public String toStr() {
		update = false;
		return StringUtil.formatMap(map, "|", "_");
	}

	public Map<String, Integer> getMap() {
		return map;
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	/**
	 * 是否已经达到限制数量
	 * 
	 * @param item
	 * @param limitNum
	 * @return
	 */
	public boolean isLimit(RecruitPoolItem item, int limitNum) {
		// An item with no stored count is treated as under the limit.
		Integer num = map.get(item.getKey());

		return num != null && num >= limitNum;
	}

	/**
	 * 增加限制数量
	 * 
	 * @param item
	 */
	public void addLimitNum(RecruitPoolItem item) {
		// Entries with a limitNum of 0 or below are not counted and do not mark the data as
		// changed.
		if (item.getLimitNum() <= 0) {
			return;
		} else {
			update = true;
		}

		Integer num = map.get(item.getKey());
		// Counts start at 1 on first use, so after three calls isLimit(item, 3) returns true.
		map.put(item.getKey(), num == null ? 1 : num + 1);
	}

	/**
	 * 重置作用
	 * 
	 */
	public void reset() {
		if (map.isEmpty()) {
			return;
		}
		// Keys are kept with a value of 0 rather than removed, and the loop runs over a snapshot
		// of the key set.
		for (String key : new ArrayList<String>(map.keySet())) {
			map.put(key, 0);
		}

		update = true;
	}

	public boolean isUpdate() {
		return update;
	}
}
