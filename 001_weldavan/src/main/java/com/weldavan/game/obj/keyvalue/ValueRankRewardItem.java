/*
 * Parses and writes a map from rank to a list of integer ids, stored as text such as
 * "1|101_102&2|103". Entries are split on "&", rank from ids on "|", and ids on "_". init rebuilds
 * the map from the string, toStr writes it back in the same format, and getMap exposes the live
 * map.
 */
package com.weldavan.game.obj.keyvalue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 排行榜的领奖
 * 
 * rank|id_id&rank|id_id
 * </pre>
 */

public class ValueRankRewardItem implements IValueItem {
	private Map<Integer, List<Integer>> map;

	@Override
	public void init(String value) {
		// A new map is made on every call, so a null or blank value leaves an empty map, not the
		// previous contents.
		map = new HashMap<Integer, List<Integer>>();
		if (value == null || (value = value.trim()).length() <= 0) {
			return;
		}

		String[] split = value.split("\\&"), split2;
		List<Integer> list;
		for (String value2 : split) {
			split2 = value2.split("\\|");
			// A segment like "5|" splits to just ["5"], so a rank with no ids is skipped and never
			// stored.
			if (split2.length < 2) {
				continue;
			}
			int key = Integer.valueOf(split2[0]);
			split2 = split2[1].split("\\_");
			// A rank repeated in the string appends to its existing list, so "1|7&1|8" gives 1 ->
			// [7, 8].
			list = map.get(key);
			if (list == null) {
				list = new ArrayList<Integer>();
				map.put(key, list);
			}
			for (String str : split2) {
				// A non-numeric id or rank throws NumberFormatException out of init.
				list.add(Integer.valueOf(str));
			}
		}
	}

	@Override
	public String toStr() {
		if (map.isEmpty()) {
			return "";
		}
		StringBuffer buff = new StringBuffer();
		for (Map.Entry<Integer, List<Integer>> entry : map.entrySet()) {
			if (buff.length() > 0) {
				buff.append("&");
			}
			buff.append(entry.getKey()).append("|");
			for (int i = 0; i < entry.getValue().size(); i++) {
				if (i != 0) {
					buff.append("_");
				}
				buff.append(entry.getValue().get(i));
			}
		}
		return buff.toString();
	}

	public Map<Integer, List<Integer>> getMap() {
		return map;
	}

}
