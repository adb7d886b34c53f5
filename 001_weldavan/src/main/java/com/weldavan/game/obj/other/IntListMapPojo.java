/*
 * Maps int keys to lists of int values, creating the map and each list on first add.
 */
package com.weldavan.game.obj.other;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntListMapPojo {

	private Map<Integer, List<Integer>> map;

	/** 添加 */
	public void add(int key, int value) {
		if (map == null) {
			map = new HashMap<>();
		}
		// Values are appended without de-duplication, so the same value can appear twice under one
		// key.
		List<Integer> list = map.get(key);
		if (list == null) {
			list = new ArrayList<>();
			map.put(key, list);
		}
		list.add(value);
	}

	public boolean isEmpty() {
		if (map == null || map.isEmpty()) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		// Prints "null" when nothing was ever added.
		return map == null ? "null" : map.toString();
	}

}
