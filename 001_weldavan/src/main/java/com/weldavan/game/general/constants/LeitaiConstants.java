/*
 * Parses the "guoqing.playboss" config into a list of int arrays whose first two numbers bound a
 * day range, and getCycle(day) returns the first range containing that day. init() also reads a
 * time value from "guoqing.xiuzhan" (30 if unset).
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LeitaiConstants {

	/**
	 * 戒沉迷，修战，10小时后，指定秒数后，清零在线秒数。
	 */
	public static int XIUZHAN_TIME;

	/**
	 * 默认排名
	 */
	public static int DEFALUT_RANK = 100;

	/**
	 * Stays null when the config string is empty, and an empty string on a later init() leaves the
	 * previous list in place.
	 */
	public static List<int[]> CYCLE;

	public static void init() {
		String str = ConstantConfigProvider.getDefault().getValues("guoqing.playboss", "");
		if (str != null && str.length() > 0) {
			// "1_5_3|6_10_4" splits into two entries, [1,5,3] and [6,10,4].
			String[] months = str.split("\\|");
			CYCLE = new ArrayList<>(months.length);
			for (String s : months) {
				int[] array = StringUtil.parseArrayByInt(s, "\\_");
				CYCLE.add(array);
			}
		}

		XIUZHAN_TIME = ConstantConfigProvider.getDefault().getValue("guoqing.xiuzhan", 30);
	}

	/**
	 * Bounds are inclusive, and each entry needs at least two numbers. With the example above, day
	 * 6 skips [1,5,3] and returns [6,10,4]; day 11 returns null. Overlapping ranges resolve to the
	 * earlier entry.
	 */
	public static int[] getCycle(int day) {
		if (CYCLE == null || CYCLE.isEmpty())
			return null;
		for (int[] size : CYCLE) {
			if (day < size[0] || day > size[1])
				continue;
			return size;
		}
		return null;
	}

	/**
	 * type
	 */
	public interface Type {
		public static final int TYPE1 = 1;
		public static final int TYPE2 = 2;
	}
}
