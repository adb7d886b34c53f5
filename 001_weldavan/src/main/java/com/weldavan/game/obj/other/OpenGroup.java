/*
 * Parses a condition string such as 1_200&3_200 into an ordered list of OpenItem objects and
 * treats them as a group that is open only when every item is open, checked against either an
 * IUser or an OpenParam snapshot. The checkOpen methods return the first nonzero item code in list
 * order, so the order in the string decides which code a caller sees.
 */
package com.weldavan.game.obj.other;

import com.weldavan.game.obj.user.IUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件组
 */
public class OpenGroup {

	private final List<OpenItem> list = new ArrayList<>();

	public OpenGroup(String openGroups) {
		// 组: 1_200&3_200&2_200，条件之间以&分隔
		String[] groups = openGroups.split("\\&");
		for (String group : groups) {
			// 条件: 类型_值
			String[] fields = group.split("\\_");
			// A part without an underscore, such as the only part of an empty string, makes
			// fields[1] throw; a type that is not a number in byte range throws
			// NumberFormatException.
			list.add(new OpenItem(Byte.valueOf(fields[0]).byteValue(), Integer.valueOf(fields[1])));
		}
	}

	public List<OpenItem> getList() {
		return list;
	}

	public boolean isSimple() {
		if (list.size() == 1) {
			return true;
		}
		return false;
	}

	/**
	 * 下标获取条件
	 * 
	 * @param index
	 * @return
	 */
	public OpenItem getItem(int index) {
		// An index past the end falls back to the last item; e.g. index 5 on a two-item list
		// returns the second item.
		return list.size() > index ? list.get(index) : list.get(list.size() - 1);
	}

	public boolean isOpen(OpenParam openParam) {
		// 只有一个条件时，直接取值判断
		if (list.size() == 1) {
			return list.get(0).isOpen(openParam);
		}
		for (OpenItem openItem : list) {
			// 其中一个不开启，则不开
			if (!openItem.isOpen(openParam)) {
				return false;
			}
		}
		return true;
	}

	public boolean isOpen(IUser user) {
		// 只有一个条件时，直接取值判断
		if (list.size() == 1) {
			return list.get(0).isOpen(user);
		}
		for (OpenItem openItem : list) {
			// 其中一个不开启，则不开
			if (!openItem.isOpen(user)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断是否开启，返回提示
	 * 
	 * @param user
	 * @return
	 */
	public short checkOpen(IUser user) {
		// 只有一个条件时，直接取值判断
		if (list.size() == 1) {
			return list.get(0).checkOpen(user);
		}
		short code = 0;
		for (OpenItem openItem : list) {
			code = openItem.checkOpen(user);
			// 有一个就不开启立即返回
			if (code != 0) {
				return code;
			}
		}
		return code;
	}

	/**
	 * 判断是否开启，返回提示
	 * 
	 * @param openParam
	 *            开启参数
	 * @return
	 */
	public short checkOpen(OpenParam openParam) {
		// 只有一个条件时，直接取值判断
		if (list.size() == 1) {
			return list.get(0).checkOpen(openParam);
		}
		short code = 0;
		for (OpenItem openItem : list) {
			code = openItem.checkOpen(openParam);
			// 有一个就不开启立即返回
			if (code != 0) {
				return code;
			}
		}
		return code;
	}

	/**
	 * 获取类型值
	 * 
	 * @param type
	 * @return
	 */
	public int getValue(byte type) {
		// Returns the value of the first item with the given type, or 0 when no item matches.
		if (list.size() == 1) {
			OpenItem openItem = list.get(0);
			return openItem.getType() == type ? openItem.getValue() : 0;
		}
		for (OpenItem openItem : list) {
			if (openItem.getType() == type) {
				return openItem.getValue();
			}
		}
		return 0;
	}

}
