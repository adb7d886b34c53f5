/*
 * Holds a byte list read from a comma-separated string and written back the same way through
 * StringUtil.
 */
package com.weldavan.game.obj.keyvalue;

import com.weldavan.util.StringUtil;

import java.util.List;

/**
 * key1,key2
 *
 */
public class ValueByteListItem implements IValueItem {

	private List<Byte> list;

	@Override
	public void init(String value) {
		list = StringUtil.parseListByByte(value, "\\,");
	}

	@Override
	public String toStr() {
		return StringUtil.formatList(list, ",");
	}

	public List<Byte> getList() {
		return list;
	}
}
