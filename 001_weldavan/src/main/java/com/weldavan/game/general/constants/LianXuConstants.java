/*
 * Holds the link-up settings: a fixed maximum of 3 stars, byte limit codes 1 to 6 for the effect
 * kinds, and two opening thresholds that init() reads from config, each 0 if unset.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

public class LianXuConstants {

	// 连携默认开启服务器 天数
	public static int LIANXU_DEFAULT_OPEN_SERVER_TIME;

	// 连携默认开启天数
	public static int LIANXU_DEFAULT_OPEN_DAY;

	// 最大星数
	public static final int LIANXU_MAX_STAR = 3;

	public interface Limit {
		/** 单体伤害 */
		public static final byte TYPE1 = 1;
		/** BUFF效果 */
		public static final byte TYPE2 = 2;
		/** DEBUFF效果 */
		public static final byte TYPE3 = 3;
		/** 成功率 */
		public static final byte TYPE4 = 4;
		/** 暴击率 */
		public static final byte TYPE5 = 5;
		/** 闪避率 */
		public static final byte TYPE6 = 6;
	}

	/**
	 * Note that the two keys use different separators: "open.server.time" uses dots, while
	 * "open_day" uses an underscore.
	 */
	public static void init() {
		LIANXU_DEFAULT_OPEN_SERVER_TIME = ConstantConfigProvider.getDefault()
				.getValue("lianxu.default.open.server.time", 0);
		LIANXU_DEFAULT_OPEN_DAY = ConstantConfigProvider.getDefault().getValue("lianxu.default.open_day", 0);

	}
}
