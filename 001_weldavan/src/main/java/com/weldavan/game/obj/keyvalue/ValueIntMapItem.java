/*
 * Holds a two-level count table keyed by int, read from and written to 'key=pairs&key=pairs',
 * where pairs are key_value entries separated by '|'. getValue reads a missing cell as 0. Both
 * addValue methods create the inner map and the cell on demand: starting empty, addValue(1,2)
 * stores 1, then addValue(1,2,4) returns 5. The map is null until init, and the add methods then
 * do nothing.
 */
package com.weldavan.game.obj.keyvalue;

import com.weldavan.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * type1=1_1|2_2|&type2=3_3|4_4|
 *
 */
public class ValueIntMapItem implements IValueItem {

	/**key_int-val_int-val_int*/
	private Map<Integer, Map<Integer, Integer>> map;

	@Override
	public void init(String value) {
		map = new HashMap<Integer, Map<Integer, Integer>>();
		if (value == null) {
			return;
		}
		value = value.trim();
		if (value.length() <= 0) {
			return;
		}
		
		String[] strs = value.split("\\&");
		String[] strs2;
		Map<Integer, Integer> map2;
		for (String str : strs) {
			strs2 = str.split("\\=");
			// A piece made only of '=' splits to nothing and is skipped, and a key that is not an
			// int makes Integer.valueOf throw.
			if (strs2.length < 1) {
				continue;
			}
			
			int key = Integer.valueOf(strs2[0]);
			map2 = new HashMap<Integer, Integer>();
			if (strs2.length > 1) {
				map2 = StringUtil.parseMapByInt(strs2[1], "\\|", "\\_");
			}
			
			map.put(key, map2);
		}
	}

	@Override
	public String toStr() {
		// Entries come out in HashMap order, which may differ from the input order.
		if (map.isEmpty()) {
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		for (Map.Entry<Integer, Map<Integer, Integer>> entry : map.entrySet()) {
			if (buffer.length() > 0) {
				buffer.append("&");
			}
			
			buffer.append(entry.getKey()).append("=");
			buffer.append(StringUtil.formatMap(entry.getValue(), "|", "_"));
		}
		return buffer.toString();
	}

	public Map<Integer, Map<Integer, Integer>> getMap() {
		return map;
	}

	/**
	 * key1-key2 相应的val
	 * 
	 * @param key1
	 * @param key2
	 * @return
	 */
	public int getValue(int key1, int key2) {
		if (map == null || map.isEmpty()) {
			return 0;
		}

		Map<Integer, Integer> kmap1 = map.get(key1);
		if (kmap1 != null && kmap1.containsKey(key2)) {
			return kmap1.get(key2);
		}

		return 0;
	}
	
	/**
	 * 增加次数
	 * @param key1
	 * @param key2
	 */
	public void addValue(int key1, int key2) {
		if (map == null) {
			return;
		}

		Map<Integer, Integer> kmap1 = map.get(key1);
		if (kmap1 == null) {
			kmap1 = new HashMap<Integer, Integer>();
			map.put(key1, kmap1);
		}
		if (!kmap1.containsKey(key2)) {
			kmap1.put(key2, 1);
		} else {
			kmap1.put(key2, kmap1.get(key2) + 1);
		}
	}
	
	/**
	 * 更改次数
	 * @param key1
	 * @param key2
	 * @param val
	 * @return 处理后的值
	 */
	public int addValue(int key1, int key2, int val) {
		if (map == null) {
			return 0;
		}

		Map<Integer, Integer> kmap1 = map.get(key1);
		if (kmap1 == null) {
			kmap1 = new HashMap<Integer, Integer>();
			map.put(key1, kmap1);
		}
		if (!kmap1.containsKey(key2)) {
			kmap1.put(key2, val);
		} else {
			kmap1.put(key2, kmap1.get(key2) + val);
		}
		// Returns the stored total, and val may be negative: 5 plus -2 returns 3.
		return kmap1.get(key2);
	}
}
