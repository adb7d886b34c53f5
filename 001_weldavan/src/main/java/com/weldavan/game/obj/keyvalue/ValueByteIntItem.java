/*
 * Parses key_value pairs separated by '|' into a byte-to-int map and writes the map back in the
 * same layout through StringUtil.
 */
package com.weldavan.game.obj.keyvalue;

import com.weldavan.util.StringUtil;

import java.util.Map;

/**
 * |key1_val1|key2_val2|
 *
 */
public class ValueByteIntItem implements IValueItem {

	/**key_byte-val_int*/
	private Map<Byte, Integer> map;

	@Override
	public void init(String value) {
		map = StringUtil.parseMapByByteInt(value, "\\|", "\\_");
	}

	@Override
	public String toStr() {
		return StringUtil.formatMap(map, "|", "_");
	}

	public Map<Byte, Integer> getMap() {
		return map;
	}
}
