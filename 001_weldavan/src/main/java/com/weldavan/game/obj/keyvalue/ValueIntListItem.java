/*
 * Holds an int list read from a comma-separated string such as '1,2,3' and written back the same
 * way through StringUtil.
 */
package com.weldavan.game.obj.keyvalue;

import com.weldavan.util.StringUtil;

import java.util.List;

/**
 * 1,2,3,4,6,7,8,9,0 - 数据集合 喜欢用','隔开
 * 
 */
public class ValueIntListItem implements IValueItem {

	private List<Integer> list;

	@Override
	public void init(String value) {
		list = StringUtil.parseListByInt(value, "\\,");
	}

	@Override
	public String toStr() {
		return StringUtil.formatList(list, ",");
	}

	public List<Integer> getList() {
		return list;
	}
}
