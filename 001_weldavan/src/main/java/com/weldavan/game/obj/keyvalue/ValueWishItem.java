/*
 * Parses and writes a map from a byte type to a list of integer ids, stored as text such as
 * "1=5|6&2=7". Entries are split on "&", type from ids on "=", and ids on "|". init rebuilds the
 * map on each call, and toStr writes it back in the same format.
 */
package com.weldavan.game.obj.keyvalue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 许愿池
 * 
 * type=id|id&type=id|id
 * </pre>
 */

public class ValueWishItem implements IValueItem {
	private Map<Byte, List<Integer>> map;

	@Override
	public void init(String value) {
		map = new HashMap<Byte, List<Integer>>();
		if (value == null || (value = value.trim()).length() <= 0) {
			return;
		}

		String[] split = value.split("\\&"), split2;
		List<Integer> list;
		for (String value2 : split) {
			// A segment like "3=" splits to just ["3"], which still stores type 3 with an empty
			// list; toStr writes that back as "3=", so the round trip holds.
			split2 = value2.split("\\=");
			if (split2.length < 1) {
				continue;
			}
			// Byte.valueOf throws NumberFormatException for text that is not a number or lies
			// outside -128 to 127.
			byte key = Byte.valueOf(split2[0]);
			list = new ArrayList<Integer>();
			if (split2.length > 1) {
				for (String str : split2[1].split("\\|")) {
					list.add(Integer.valueOf(str));
				}
			}
			// A repeated type replaces its earlier list instead of merging with it.
			map.put(key, list);
		}
	}

	@Override
	public String toStr() {
		if (map.isEmpty()) {
			return "";
		}
		StringBuffer buff = new StringBuffer();
		for (Map.Entry<Byte, List<Integer>> entry : map.entrySet()) {
			if (buff.length() > 0) {
				buff.append("&");
			}
			buff.append(entry.getKey()).append("=");
			for (int i = 0; i < entry.getValue().size(); i++) {
				if (i != 0) {
					buff.append("|");
				}
				buff.append(entry.getValue().get(i));
			}
		}
		return buff.toString();
	}

	public Map<Byte, List<Integer>> getMap() {
		return map;
	}

}
