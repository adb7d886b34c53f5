/*
 * Holds the dream feature's codes and settings: nested interfaces name status, state, identity,
 * event and attribute values. init() loads the random event range, the daily count and the event
 * rates from ConstantConfigProvider. randomValue then draws a number from the loaded range.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.StringUtil;

public class DreamConstants {
	/**随机身份个数*/
	public static int RANDOM_IDENTITY_NUMBER = 3;
	/** 随机事件区间 */
	public static int[] RANDOM_EVENT_NUMBER;
	/** 奇遇事件开启比例 */
	public static int ADVENTURE_EVENT_RATE;
	/** 死亡事件开启比例 */
	public static int ADVENTURE_DEAD_EVENT_RATE;
	/** 大梦创建次数 */
	public static int DAILY_NUMBER;
	/** 相同事件数量 */
	public static int DREAM_SAME_EVENT_NUM;
	
	/**
	 * 状态
	 */
	public interface Status {
		/**初始未获得身份 */
		byte STATUS0 = 0;
		/** 获得身份*/
		byte STATUS1 = 1;
		/** 创建成功  */
		byte STATUS2 = 2;
		/** 创建过大梦 */
		byte STATUS3 = 3;
	}
	
	/**
	 * 状态
	 */
	public interface State {
		/**初始未获得身份 */
		byte STATE1 = 1;
		/** 输入1、2或3  */
		byte STATE2 = 2;
		/** 选择身份，转换身份 */
		byte STATE3 = 3;
		/** 抽取事件 */
		byte STATE4 = 4;
		/** 输入1发生事件:饮酒  */
		byte STATE5 = 5;
		/** 输入2发生事件:行善  */
		byte STATE6 = 6;
	}
	
	/**
	 * 身份
	 */
	public interface Identity {
		/** 富翁 */
		byte TYPE1 = 1;
		/** 书生 */
		byte TYPE2 = 2;
		/** 乞丐 */
		byte TYPE3 = 3;
		/** 皇子 */
		byte TYPE4 = 4;
		/** 农民 */
		byte TYPE5 = 5;
		/** 将领 */
		byte TYPE6 = 6;
		/** 官员  */
		byte TYPE7 = 7;
		/** 杀手 */
		byte TYPE8 = 8;
	}
	
	/**
	 * 事件
	 */
	public interface EventType {
		/** 比武 */
		byte TYPE1 = 1;
		/** 医术  */
		byte TYPE2 = 2;
		/** 美色 */
		byte TYPE3 = 3;
		/** 女儿成亲礼 */
		byte TYPE4 = 4;
		/** 奇遇 */
		byte TYPE5 = 5; 
	}
	
	/**
	 * 人物属性
	 */
	public interface Attribute {
		/** 豪侠 */
		int TYPE1 = 1;
		/** 学识  */
		int TYPE2 = 2;
		/** 孤傲 */
		int TYPE3 = 3;
		/** 恩义 */
		int TYPE4 = 4;
	}
	
	/**
	 * RANDOM_EVENT_NUMBER comes from a '_'-separated pair such as "3_7", read as {3, 7}.
	 * randomValue uses index 0 as the base and index 1 as the upper end.
	 */
	public static void init() {
		String temp = ConstantConfigProvider.getDefault().getValues("dream.stage.random.num", "");
		RANDOM_EVENT_NUMBER = StringUtil.parseArrayByInt(temp, "\\_");
		DAILY_NUMBER = ConstantConfigProvider.getDefault().getValue("daily.dream.num", 0);
		ADVENTURE_EVENT_RATE = ConstantConfigProvider.getDefault().getValue("dream.qiyu.event.start.rate", 0);
		ADVENTURE_DEAD_EVENT_RATE = ConstantConfigProvider.getDefault().getValue("dream.dead.event.start.rate", 0);
		DREAM_SAME_EVENT_NUM = ConstantConfigProvider.getDefault().getValue("dream.same.event.num", 0);
	}
	
	/**
	 * Returns 0 when the range is missing or empty, and returns the base alone when base >= upper,
	 * so {5, 5} gives 5. Otherwise {3, 7} gives 3 plus RandomUtil.random(4). A non-empty array
	 * needs at least two entries, since index 1 is read.
	 */
	public static int randomValue() {
		if (RANDOM_EVENT_NUMBER == null || RANDOM_EVENT_NUMBER.length <= 0) {
			return 0;
		}
		if (RANDOM_EVENT_NUMBER[0] >= RANDOM_EVENT_NUMBER[1]) {
			return RANDOM_EVENT_NUMBER[0];
		}
		
		int value = RandomUtil.random(RANDOM_EVENT_NUMBER[1] - RANDOM_EVENT_NUMBER[0]);
		return  RANDOM_EVENT_NUMBER[0] + value;
	}
}
