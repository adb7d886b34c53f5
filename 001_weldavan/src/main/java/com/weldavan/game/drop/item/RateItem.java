/*
 * Models one weighted entry of type, id, count and weight, and parses and writes lists of them as
 * delimited text. It also converts an entry into a DropItem or Resource, leaving the weight
 * behind. RateItems uses parseItems to build its weighted table.
 */
package com.weldavan.game.drop.item;

import java.util.ArrayList;
import java.util.List;

/**
 * 权重道具
 */
public class RateItem {
	// 类别
	private byte type;
	// 掉落ID
	private int id;
	// 掉落数量
	private int number;
	// 掉落权值
	private int rate;

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public static List<RateItem> parseItems(final String str) {
		return parseItems(str, "\\|", "\\_");
	}

	/**
	 * Each entry must have exactly four parts, type_id_number_rate, and others are skipped; e.g.
	 * "2_105_3_40|1_7_1" keeps only the first. split1 and split2 are regexes, unlike the literal
	 * separators of formatItems.
	 */
	public static List<RateItem> parseItems(String str, final String split1, final String split2) {
		if (str == null || (str = str.trim()).length() == 0) {
			return new ArrayList<RateItem>();
		}
		RateItem data = null;
		final String[] strs = str.split(split1);
		final List<RateItem> list = new ArrayList<RateItem>(strs.length);
		for (int i = 0; i < strs.length; ++i) {
			final String[] ss = strs[i].trim().split(split2);
			if (ss.length == 4) {
				data = new RateItem();
				data.setType(Byte.valueOf(ss[0]));
				data.setId(Integer.valueOf(ss[1]));
				data.setNumber(Integer.valueOf(ss[2]));
				data.setRate(Integer.valueOf(ss[3]));
				list.add(data);
			}
		}
		return list;
	}

	public static String formatItems(final List<RateItem> list) {
		return formatItems(list, "|", "_");
	}

	/**
	 * Joins each entry as type, id, number, rate, placing split1 only between entries; null or
	 * empty input gives an empty string.
	 */
	public static String formatItems(final List<RateItem> list, final String split1, final String split2) {
		if (list == null || list.isEmpty()) {
			return "";
		}
		final StringBuilder sb = new StringBuilder();
		for (final RateItem item : list) {
			if (sb.length() > 0) {
				sb.append(split1);
			}
			sb.append(item.getType()).append(split2);
			sb.append(item.getId()).append(split2);
			sb.append(item.getNumber()).append(split2);
			sb.append(item.getRate());
		}
		return sb.toString();
	}

	/**
	 * The weight is dropped and param stays zero.
	 */
	public DropItem toDropItem() {
		return new DropItem(type, id, number);
	}

	public Resource toResource() {
		return new Resource(type, id, number);
	}

	public Resource[] toResources() {
		return new Resource[] { this.toResource() };
	}
}
