/*
 * Holds an int-to-int map read from and written to key_value pairs separated by '|'.
 */
package com.weldavan.game.obj.keyvalue;

import com.weldavan.util.StringUtil;

import java.util.Map;

/**
 * 整型key，整型val
 * 
 */
public class ValueIntIntItem implements IValueItem {

	private Map<Integer, Integer> map;

	@Override
	public void init(String value) {
		map = StringUtil.parseMapByInt(value, "\\|", "\\_");
	}

	@Override
	public String toStr() {
		return StringUtil.formatMap(map, "|", "_");
	}

	public Map<Integer, Integer> getMap() {
		return map;
	}

	/**
	 * Unlike getNotInit, stores 0 for a missing key, so that key then appears in toStr output.
	 */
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

}
