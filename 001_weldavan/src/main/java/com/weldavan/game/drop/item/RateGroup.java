/*
 * Describes a weighted group entry of id, count and weight, and converts lists of them to and from
 * delimited text, by default "|" between entries and "_" inside each.
 */
package com.weldavan.game.drop.item;

import java.util.ArrayList;
import java.util.List;

/**
 * 掉落组
 */
public class RateGroup {
	// 组ID
	private int id;
	// 掉落数量
	private int number;
	// 掉落权值
	private int rate;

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

	public static List<RateGroup> parseGroups(final String str) {
		return parseGroups(str, "\\|", "\\_");
	}

	/**
	 * split1 and split2 are regular expressions, so "|" must be escaped as in the default
	 * overload. Entries without exactly three parts are skipped, and a non-numeric part throws
	 * NumberFormatException. Example: "7_2_50|8_1_50" gives two groups.
	 */
	public static List<RateGroup> parseGroups(String str, final String split1, final String split2) {
		if (str == null || (str = str.trim()).length() == 0) {
			return new ArrayList<RateGroup>();
		}
		RateGroup data = null;
		final String[] strs = str.split(split1);
		final List<RateGroup> list = new ArrayList<RateGroup>(strs.length);
		for (int i = 0; i < strs.length; ++i) {
			final String[] ss = strs[i].trim().split(split2);
			if (ss.length == 3) {
				data = new RateGroup();
				data.setId(Integer.valueOf(ss[0]));
				data.setNumber(Integer.valueOf(ss[1]));
				data.setRate(Integer.valueOf(ss[2]));
				list.add(data);
			}
		}
		return list;
	}

	public static String formatGroups(final List<RateGroup> list) {
		return formatGroups(list, "|", "_");
	}

	/**
	 * Here the separators are literal text, not regexes, and the default "|" and "_" output is
	 * read back by parseGroups(str). A null or empty list yields an empty string.
	 */
	public static String formatGroups(final List<RateGroup> list, final String split1, final String split2) {
		if (list == null || list.isEmpty()) {
			return "";
		}
		final StringBuilder sb = new StringBuilder();
		for (final RateGroup item : list) {
			if (sb.length() > 0) {
				sb.append(split1);
			}
			sb.append(item.getId()).append(split2);
			sb.append(item.getNumber()).append(split2);
			sb.append(item.getRate());
		}
		return sb.toString();
	}
}
