/*
 * Parses '|'-separated groups of '_'-joined ints, where the first number is the key and the rest
 * are added to that key's list. toStr rebuilds the same layout. Repeated keys merge: '1_5|1_6|2'
 * gives 1→[5,6] and 2→[], which is written back as '1_5_6|2' in map order.
 */
package com.weldavan.game.obj.keyvalue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * |key1_val1|key2_val2|
 *
 */
public class ValueDesignationItem implements IValueItem {

	// key_int-val_int-
	private Map<Integer, List<Integer>> map;

	@Override
	public void init(String value) {
		// Builds into a local map and assigns it only at the end, so a number that Integer.valueOf
		// cannot parse leaves the previous map in place.
		Map<Integer, List<Integer>> map = new HashMap<>();
		if (value != null) {
			value = value.trim();
			if (value.length() > 0) {
				String[] strs = value.split("\\|");
				String[] vals;
				for (String str : strs) {
					vals = str.split("\\_");
					int key = Integer.valueOf(vals[0]);

					List<Integer> list = map.get(key);
					if (list == null) {
						list = new ArrayList<>();
						map.put(key, list);
					}

					if (vals.length > 1) {
						for (int i = 1; i < vals.length; i++) {
							list.add(Integer.valueOf(vals[i]));
						}
					}

				}
			}
		}

		this.map = map;
	}

	@Override
	public String toStr() {
		if (map == null || map.isEmpty()) {
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		for (Integer key : map.keySet()) {
			if (buffer.length() > 0) {
				buffer.append("|");
			}

			buffer.append(key);
			List<Integer> list = map.get(key);
			if (list == null || list.isEmpty()) {
				continue;
			}

			buffer.append("_");
			for (int i = 0; i < list.size(); i++) {
				if (i != 0) {
					buffer.append("_");
				}
				buffer.append(list.get(i));
			}
		}
		return buffer.toString();
	}

	public Map<Integer, List<Integer>> getMap() {
		return map;
	}

}
