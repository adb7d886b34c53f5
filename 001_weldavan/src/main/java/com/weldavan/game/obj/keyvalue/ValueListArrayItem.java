/*
 * Parses 'key|a_b;c_d&key|e_f' into a map from a byte key to a list of int pairs. toStr writes the
 * same layout back, joining pairs with ';' and formatting each pair with '_' through
 * StringUtil.formatArray.
 */
package com.weldavan.game.obj.keyvalue;

import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * type1|0_1;0_2;0_3;0_4;0_5;0_6&type2|3_3;4_4
 *
 */
public class ValueListArrayItem implements IValueItem {

	/**key_byte-val_int[]-val_int[]*/
	private Map<Byte, List<int[]>> map;

	@Override
	public void init(String value) {
		map = new HashMap<Byte, List<int[]>>();
		if (value == null) {
			return;
		}
		value = value.trim();
		if (value.length() <= 0) {
			return;
		}
		
		String[] strs = value.split("\\&");
		String[] strs2;
		String[] strs3;
		List<int[]> list;
		for (String str : strs) {
			strs2 = str.split("\\|");
			if (strs2.length < 1) {
				continue;
			}
			
			// A key with nothing after '|' maps to an empty list, and a key outside the byte range
			// makes Byte.valueOf throw.
			byte key = Byte.valueOf(strs2[0]);
			list = new ArrayList<int[]>();
			if (strs2.length > 1) {
				strs3 = strs2[1].split(";");
				if (strs3.length >= 1) {
					for (String str2 : strs3) {
						String[] strs4 = str2.split("_");
						// Each pair needs two numbers: a lone '3' throws
						// ArrayIndexOutOfBoundsException, and any third number is dropped.
						list.add(new int[]{Integer.valueOf(strs4[0]), Integer.valueOf(strs4[1])});
					}
				}
			}
			
			map.put(key, list);
		}
	}

	@Override
	public String toStr() {
		if (map.isEmpty()) {
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		for (Map.Entry<Byte, List<int[]>> entry : map.entrySet()) {
			if (buffer.length() > 0) {
				buffer.append("&");
			}
			
			buffer.append(entry.getKey()).append("|");
			for (int i = 0; i < entry.getValue().size(); i++) {
				if (i != 0) {
					buffer.append(";");
				}
				String str = StringUtil.formatArray(entry.getValue().get(i), "_");
				buffer.append(str);
			}
		}
		
		return buffer.toString();
	}

	public Map<Byte, List<int[]>> getMap() {
		return map;
	}
}
