/*
 * Holds the gift day limits and type codes. MAX_RECEIVE_DAY stays 0 until init() reads
 * daily.gift.day.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

import java.util.Arrays;
import java.util.List;

/**
 * 礼包常量
 */
public class GiftConstants {
	/** 领取天数 **/
	public static int MAX_RECEIVE_DAY;
	/** 每个周期最大天数 **/
	public static int MAX_DAY_WEEK = 7;
	public static int MAX_DAY_MONTH = 30;
	public static int MAX_DAY_NEW_POP = 14;

	/**
	 * WEEKS holds only 1, 2 and 4; it leaves out TYPE3 and TYPE5, which WeekType.TOTAL includes.
	 * Both are Arrays.asList views, so add or remove throws UnsupportedOperationException.
	 */
	public static List<Integer> WEEKS = Arrays.asList(WeekType.TYPE1, WeekType.TYPE2, WeekType.TYPE4);

	/**
	 * 每日礼包领取天
	 */
	public interface DayType {
		int TYPE1 = 1;
	}

	/**
	 * 周礼包领取天数
	 */
	public interface WeekType {
		// 中州
		int TYPE1 = 1;
		// 东胜神州
		int TYPE2 = 2;

		int TYPE3 = 3;
		// 奇血波耳
		int TYPE4 = 4;

		int TYPE5 = 5;

		List<Integer> TOTAL = Arrays.asList(TYPE1, TYPE2, TYPE3, TYPE4, TYPE5);
	}

	/**
	 * 逍遥谷礼包
	 */
	public interface XiaoYao {
		byte TYPE4 = 4;
	}

	/**
	 * 状态
	 */
	public interface State {
		/** 未达到激活条件 **/
		byte STATE0 = 0;
		/** 已达到激活条件、未领取 **/
		byte STATE1 = 1;
		/** 已领取 **/
		byte STATE2 = 2;
	}

	public static void init() {
		MAX_RECEIVE_DAY = ConstantConfigProvider.getDefault().getValue("daily.gift.day", 7);
	}
}
