/*
 * Keeps two int-to-int maps in one 'first&second' string, each written as key_value pairs
 * separated by '|'. init reads the first segment into map and the second into otherMap and ignores
 * any further segments. toStr writes '0' in place of an empty map, so an item with both maps empty
 * becomes '0&0'.
 */
package com.weldavan.game.obj.keyvalue;

import com.weldavan.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @用 存储带武魂的Up属性 二次武魂的开关值 存储在另外一个Map
 * 
 */
public class ValueIntMapArrayItem implements IValueItem {

	/** map-存储武魂道具Up */
	private Map<Integer, Integer> map;

	/** otherMap-存二次武魂开关 */
	private Map<Integer, Integer> otherMap;

	public ValueIntMapArrayItem() {
		map = new HashMap<Integer, Integer>();
		otherMap = new HashMap<Integer, Integer>();
	}

	/**
	 * 赋值 1_1|2_2&3_3|4_4
	 * 
	 * @param value
	 */
	@Override
	public void init(String value) {
		// A null value keeps both maps as they were, and a value with no '&' replaces only map.
		if (value == null)
			return;

		String[] array = value.split("\\&");
		for (int i = 0; i < array.length; i++) {
			if (i == 0) {
				map = StringUtil.parseMapByInt(array[i], "\\|", "\\_");
			} else if (i == 1) {
				otherMap = StringUtil.parseMapByInt(array[i], "\\|", "\\_");
			}
		}
	}

	@Override
	public String toStr() {
		String mapStr = StringUtil.formatMap(map, "|", "_");
		String otherStr = StringUtil.formatMap(otherMap, "|", "_");

		StringBuffer buffer = new StringBuffer();
		buffer.append(mapStr.length() > 0 ? mapStr : 0).append("&")
				.append(otherStr.length() > 0 ? otherStr : 0);

		return buffer.toString();
	}

	public Map<Integer, Integer> getMap() {
		return map;
	}

	public int getNumber(int key) {
		if (!map.containsKey(key)) {
			map.put(key, 0);
		}
		return map.get(key);
	}

	public int getNotInit(int key) {
		if (!map.containsKey(key)) {
			return 0;
		}
		return map.get(key);
	}

	/**
	 * 设置数据
	 * 
	 * @param id
	 * @param value
	 */
	public void putDetail(int id, int value) {
		map.put(id, value);
	}

	/**
	 * @获取另外一个Map的值
	 */
	public int getOtherVal(int key) {
		// Like getNumber, this stores 0 for a missing key, while getNotInit leaves the map
		// untouched.
		if (!otherMap.containsKey(key)) {
			otherMap.put(key, 0);
		}
		return otherMap.get(key);
	}

	/**
	 * @设置另外一个Map的值
	 */
	public void setOtherVal(int key, int value) {
		otherMap.put(key, value);
	}

	/**
	 * Clears only map; otherMap keeps its entries.
	 */
	public void clear() {
		map.clear();
	}

}
