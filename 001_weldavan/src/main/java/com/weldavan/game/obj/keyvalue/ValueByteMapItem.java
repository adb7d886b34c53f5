/*
 * Parses 'key=pairs&key=pairs' into a map from a byte key to an int-to-int map, where each pairs
 * part uses '|' between pairs and '_' within a pair. toStr writes the same layout back.
 */
package com.weldavan.game.obj.keyvalue;

import com.weldavan.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * type1=1_1|2_2|&type2=3_3|4_4|
 *
 */
public class ValueByteMapItem implements IValueItem {

	/**key_byte-val_int-val_int*/
	private Map<Byte, Map<Integer, Integer>> map;

	@Override
	public void init(String value) {
		map = new HashMap<>();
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
			// A piece made only of '=' splits to nothing and is skipped.
			if (strs2.length < 1) {
				continue;
			}

			// A key with no '=' maps to an empty inner map, and a key outside the byte range, such
			// as '300', makes Byte.valueOf throw.
			byte key = Byte.valueOf(strs2[0]);
			map2 = new HashMap<>();
			if (strs2.length > 1) {
				map2 = StringUtil.parseMapByInt(strs2[1], "\\|", "\\_");
			}
			
			map.put(key, map2);
		}
	}

	@Override
	public String toStr() {
		if (map.isEmpty()) {
			return "";
		}
		// Entries come out in HashMap order, which may differ from the input order.
		StringBuffer buffer = new StringBuffer();
		for (Map.Entry<Byte, Map<Integer, Integer>> entry : map.entrySet()) {
			if (buffer.length() > 0) {
				buffer.append("&");
			}

			buffer.append(entry.getKey()).append("=");
			buffer.append(StringUtil.formatMap(entry.getValue(), "|", "_"));
		}
		return buffer.toString();
	}

	public Map<Byte, Map<Integer, Integer>> getMap() {
		return map;
	}
}
