/*
 * An immutable weight, minimum and maximum triple, with a parser that reads a list of such triples
 * from delimited text.
 */
package com.weldavan.game.db.data.practice;

import java.io.Serializable;

public class Section implements Serializable {
	private static final long serialVersionUID = 3095180070959052369L;

	public final int rate;

	public final int min;

	public final int max;

	public Section(int rate, int min, int max) {
		this.rate = rate;
		this.min = min;
		this.max = max;
	}

	/**
	 * 解析区间配置
	 */
	public static Section[] parseSection(String text, String split1, String split2) {
		// Null or empty text gives null rather than an empty array.
		if (text == null || text.length() == 0)
			return null;

		String[] strs = text.trim().split(split1);
		if (strs.length == 0)
			return null;

		// The array has one slot per piece, and a piece without exactly three parts leaves its
		// slot null, so "5_1_10|bad" yields [Section(5,1,10), null].
		Section[] section = new Section[strs.length];
		for (int i = 0; i < strs.length; i++) {
			String[] ss = strs[i].trim().split(split2);
			if (ss.length == 3) {
				// 权重、最小值、最大值
				section[i] = new Section(Integer.valueOf(ss[0]), Integer.valueOf(ss[1]), Integer.valueOf(ss[2]));
			}
		}
		return section;
	}
}
