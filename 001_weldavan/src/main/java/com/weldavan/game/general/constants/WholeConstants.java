/*
 * Holds settings for the nationwide training feature and its sharing. init() reads five int
 * settings with fallbacks and parses the max-day string into an int-to-int map. All of these
 * fields stay zero or null until init() runs. MissionStatus codes the reward state of a mission,
 * while TargetType and ShareType code the kinds of goals and shares.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.util.StringUtil;

import java.util.Map;

public class WholeConstants {

	// 全民练兵免费开启几天
	public static int DEFAULT_OPEN_DAY;
	// 招募免费cd时间
	public static int UNLIMIT_RECRUIT_CD;
	// 分享胜利赠送元宝
	public static int SHARE_WIN_BIND_NUM;
	// 该企划延期几天开启
	public static int FIRST_ACTIVITY_NOTOPEN_DAY;
	// 开服免费增加多少小时
	public static int SERVER_ADD_SCORE;

	// 最大天数
	public static Map<Integer, Integer> ADDMAP;

	public static void init() {
		// When a key is missing, getValue returns the second argument, here 3 days. The reads
		// below follow the same pattern.
		DEFAULT_OPEN_DAY = ConstantConfigProvider.getDefault().getValue("whole.practice.default.open.day", 3);
		// 招募免费cd时间
		UNLIMIT_RECRUIT_CD = ConstantConfigProvider.getDefault().getValue("infinite.recruit.cd", 5);
		// 分享胜利赠送元宝
		SHARE_WIN_BIND_NUM = ConstantConfigProvider.getDefault().getValue("share.win.bind.num", 5);
		// 启动活动延后天数
		FIRST_ACTIVITY_NOTOPEN_DAY = ConstantConfigProvider.getDefault().getValue("starting.activity.not.open.day", 0);
		// 开服赠送的时间
		SERVER_ADD_SCORE = ConstantConfigProvider.getDefault().getValue("whole.practice.up.hour", 0);
		// 最大天数
		String str = ConstantConfigProvider.getDefault().getValues("whole.practice.max.day", "");
		// Pairs are split on the regex "\\|" and key from value on "\\_", and both keys and values
		// are parsed as ints.
		ADDMAP = StringUtil.parseMapByInt(str, "\\|", "\\_");
	}

	public interface MissionStatus {
		/** 未完成 **/
		public static byte TYPE0 = 0;
		/** 可领**/
		public static byte TYPE1 = 1;
		/** 已领 **/
		public static byte TYPE2 = 2;
	}

	/**
	 * The codes step by ten from 1001, and 1142 is the one code that sits beside its neighbour
	 * 1141.
	 */
	public interface TargetType {
		/**解锁元素**/
		public static int TYPE1001 = 1001;
		/**法术阵升级**/
		public static int TYPE1011 = 1011;
		/**宝石镶嵌**/
		public static int TYPE1021 = 1021;
		/**强化装备**/
		public static int TYPE1031 = 1031;
		/**进阶宝位**/
		public static int TYPE1041 = 1041;
		/**法术塔通关**/
		public static int TYPE1051 = 1051;
		/**参加祝福**/
		public static int TYPE1061 = 1061;
		/**参加忘仙**/
		public static int TYPE1071 = 1071;
		/**通关战役**/
		public static int TYPE1081 = 1081;
		/**通关炎黄神裔**/
		public static int TYPE1091 = 1091;
		/**解锁烈焰**/
		public static int TYPE1101 = 1101;
		/**参加吞食**/
		public static int TYPE1111 = 1111;
		/**参加战车**/
		public static int TYPE1121 = 1121;
		/**点金**/
		public static int TYPE1131 = 1131;
		/**宝地掠夺**/
		public static int TYPE1141 = 1141;
		/**宝地续**/
		public static int TYPE1142 = 1142;
		/**触发奇遇**/
		public static int TYPE1151 = 1151;
		/**使用龙宝**/
		public static int TYPE1161 = 1161;
		/**夺宝寻龙**/
		public static int TYPE1171 = 1171;
	}

	/**
	 * The codes run consecutively from 101 to 107, and the first five share their labels with the
	 * first five TargetType codes.
	 */
	public interface ShareType {
		/**解锁元素**/
		public static int TYPE101 = 101;
		/**法术阵升级**/
		public static int TYPE102 = 102;
		/**宝石镶嵌**/
		public static int TYPE103 = 103;		
		/**强化装备**/
		public static int TYPE104 = 104;
		/**进阶宝位**/
		public static int TYPE105 = 105;		
		/**天赋学习**/
		public static int TYPE106 = 106;
		/**战力**/
		public static int TYPE107 = 107;
	}

	
}
