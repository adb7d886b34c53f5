/*
 * Holds settings for the game's god-fight contest. init() fills the config-backed ints and
 * replaces rateMap entirely with the map from getIntMap, passing the escaped | and _ delimiters
 * from GameConstants. getRate reads that map. Until init runs, every config field is 0 and rateMap
 * is the empty map created at load, so getRate returns 0 for every key.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

import java.util.HashMap;
import java.util.Map;

/** 诸神争霸常量 **/
public class GodFightConstants {
	/** 下注标准 **/
	public static int GODFIGHT_BET_SYCEE;
	/** 挑战最大记录保留 **/
	public static int GODFIGHT_CHALLENGE_MAX_RECORD;
	/** 挑战cd **/
	public static int GODFIGHT_CHALLENGE_TIME;
	/** 极品档次人数 **/
	public static int GODFIGHT_EXCELLENT_RECORD_NUMBER;
	/** 极品档次策略 **/
	public static int GODFIGHT_EXCELLENT_RECORD_NUMBER_TIME;
	/** 极品记录策略 **/
	public static Map<Integer, Integer> rateMap = new HashMap<Integer, Integer>();

	public static void init() {
		/** 下注标准 **/
		GODFIGHT_BET_SYCEE = ConstantConfigProvider.getDefault().getValue("godfight.champions.guess.money", 1000);
		/** 挑战最大记录保留 **/
		GODFIGHT_CHALLENGE_MAX_RECORD = ConstantConfigProvider.getDefault().getValue("godfight.challenge.max.record",
				100);
		/** 挑战cd **/
		GODFIGHT_CHALLENGE_TIME = ConstantConfigProvider.getDefault().getValue("godfight.challenge.time", 60);

		/** 极品档次人数 **/
		GODFIGHT_EXCELLENT_RECORD_NUMBER = ConstantConfigProvider.getDefault()
				.getValue("godfight.excellent.record.number", 12);
		/** 极品档次策略 **/
		GODFIGHT_EXCELLENT_RECORD_NUMBER_TIME = ConstantConfigProvider.getDefault()
				.getValue("godfight.excellent.record.number.time", 5);
		/** 极品记录策略 **/
		rateMap = ConstantConfigProvider.getDefault().getIntMap("godfight.excellent.record.type.priority",
				GameConstants.PARSE_VERTICALLINE, GameConstants.PARSE_UNDERLINE);

		// This assigns a field declared further down the class. That is legal, because the method
		// body runs only after all static fields exist.
		GODFIGHT_MATCHING_RANK_NUMBER = ConstantConfigProvider.getDefault().getValue("godfight.matching.rank.number", 4);
	}

	/**
	 * containsKey is checked first so that a missing key returns 0 instead of unboxing a null from
	 * get(), which would throw NullPointerException. A key stored with value 0 also returns 0, so
	 * the result alone cannot tell absent from zero.
	 */
	public static int getRate(int key) {
		if (!rateMap.containsKey(key)) {
			return 0;
		}
		return rateMap.get(key);
	}

	/** 组ID **/
	public static final int GROUPID = 1;
	/** 积分时间 **/
	public static int SCORE_TIME = 30;
	/** 决赛场组 **/
	public static int FINAL_WAR_GROUP = -1;
	/** 匹配参与排行个数 **/
	public static int GODFIGHT_MATCHING_RANK_NUMBER;

	/** 每轮比赛战斗次数 必须为单数 **/
	public static int WAR_COUNT = 3;

	/**
	 * Stage codes run from 0 to 9. Numbers 3 to 6 step through the knockout rounds from 8-to-4
	 * down to the final.
	 */
	public interface Status {
		int STATUS_0 = 0;// 预选赛

		int STATUS_1 = 1;// 海选赛

		int STATUS_2 = 2;// 礼让赛

		int STATUS_3 = 3;// 8进4

		int STATUS_4 = 4;// 4进2

		int STATUS_5 = 5;// 2进1

		int STATUS_6 = 6;// 冠亚军赛

		int STATUS_7 = 7;// 八强赛

		int STATUS_8 = 8;// 休赛期、淘汰赛

		int STATUS_9 = 9;// 奖励期
	}

	/**
	 * These values overlap with Status (0 and 1) but mean different things, so the two sets must
	 * not be compared with each other.
	 */
	public interface BattleStatus {
		int STATUS_0 = 0; // 休赛

		int STATUS_1 = 1; // 预选赛
	}

	/**
	 * 操作类型
	 */
	public interface LogType {

		/**
		 * Eight operation codes, 1 to 8, with no labels.
		 */
		int TYPE_1 = 1;
		int TYPE_2 = 2;
		int TYPE_3 = 3;
		int TYPE_4 = 4;
		int TYPE_5 = 5;
		int TYPE_6 = 6;
		int TYPE_7 = 7;
		int TYPE_8 = 8;
	}

}
