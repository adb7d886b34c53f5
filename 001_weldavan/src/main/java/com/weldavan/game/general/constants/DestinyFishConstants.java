/*
 * Holds draw settings for the destiny fish lottery: the digit count and range as plain statics,
 * and time settings that init() parses from "_" and "|" separated config strings through
 * StringUtil.parseArrayByInt.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.util.StringUtil;

public class DestinyFishConstants {
	/** 随机数个数 */
	public static int RANDOM_NUMBER = 3;
	/** 随机最小位数 */
	public static int RANDOM_MIN_NUMBER = 0;
	
	public static int RANDOM_MAX_NUMBER = 9;
	/** 发奖时间配置 */
	public static int[] LOTTERY_TIME;
	/** 活动报名时间配置 */
	public static int[] ACTIVITY_START_TIME;
	/** 活动报名结束时间配置 */
	public static int[] ACTIVITY_END_TIME;
	/** 活动持续时间配置 */
	public static int[] ACTIVITY_SHOW_TIME;
	
	public static void init(){
		String str;
		
		str = ConstantConfigProvider.getDefault().getValues("destiny.fish.reward.time", "");
		LOTTERY_TIME = StringUtil.parseArrayByInt(str, "_");
		
		str = ConstantConfigProvider.getDefault().getValues("destiny.fish.join.in.time", "");
		// The join-in setting is read as "start|end". Segment 0 fills ACTIVITY_START_TIME, segment
		// 1 fills ACTIVITY_END_TIME, and later segments are ignored. An empty value splits into
		// one empty segment, which leaves ACTIVITY_END_TIME null.
		String[] data = str.split("\\|");
		for (int i = 0; i < data.length; i++) {
			String time = data[i];
			if(i == 0){
				ACTIVITY_START_TIME = StringUtil.parseArrayByInt(time, "_");
			} else if (i == 1) {
				ACTIVITY_END_TIME = StringUtil.parseArrayByInt(time, "_");
			}
		}
		str = ConstantConfigProvider.getDefault().getValues("destiny.fish.continued.time", "");
		// Only segment 1 is used here. With fewer than two segments, ACTIVITY_SHOW_TIME stays
		// null.
		data = str.split("\\|");
		for (int i = 0; i < data.length; i++) {
			String time = data[i];
			if (i == 1) {
				ACTIVITY_SHOW_TIME = StringUtil.parseArrayByInt(time, "_");
			} 
		}
	}
	
	public interface Type {
		/**全局**/
		public static final int TYPE_1 = 1;
		/** 全体 **/
		public static final int TYPE_2 = 2;
		/** 个人**/
		public static final int TYPE_3 = 3;
		/** 锁第一位**/
		public static final int TYPE_4 = 4;
	}
	/**
	 * 状态
	 *0 未开奖
	 *1 竞拍中
	 */
	public interface Status {
		/** 未开奖 **/
		public static final int STATUS_0 = 0;
		/** 竞拍中**/
		public static final int STATUS_1 = 1;
	}
}
