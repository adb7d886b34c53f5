/*
 * Reads castor tuning values from ConstantConfigProvider into static fields and answers guarantee
 * lookups from them. init() must run before the getters. Until it has, the array fields are null
 * and every getter falls back to 1. Pair settings written as "a_b|c_d" become flat int arrays laid
 * out key, value, key, value. Each getter scans those pairs in stored order.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.util.StringUtil;

public class CastorConstants {
	/** 蔻蔻占卜天数限制(也代表前7天有记录) */
	public static int CASTOR_MAX_DAY;
	/** 蔻蔻占卜第一次免费 必得1 张橙色和两张紫金*/
	public static int CASTOR_FIRST_SIMPLE_PRICE;
	/** 副本内占卜，必击飞X个紫金突破次数 */
	public static int CASTOR_MUST_VIOLET_NUM;
	/** 副本扫荡，必击飞X个橙将突破次数*/
	public static int CASTOR_MUST_ORANGE_NUM;
	/** 副本内占卜，必击飞X个紫金突破次数 */
	public static int CASTOR_MUST_RED_NUM;
	
	public static int HOT_RATE1;
	
	/** 当前样式占比-2 */
	public static int HOT_RATE2;

	/** 当前样式占比-3 */
	public static int HOT_RATE3;
	/** 仙友热召活动中必得2张 */
	public static int HOT_MUST_ACTIVITY_NUM;
	public static int MAX_ENTRY;
	/**橙卡保底与玩家击飞王次数的关系-1 */
	public static int[] ORANGE_NUMS;
	/** 第一次必出橙次数**/
	public static int ORANGE_MAX_NUM;
	/**紫卡保底与玩家击飞王次数的关系 */
	public static int[] LIMIT_PURPLE_NUMS;
	/** 第一必出紫次数**/
	public static int PURPLE_MAX_NUM;
	/**蔻蔻占卜和赫尔梅斯占卜的都是占卜完七次之后 在第8次之后刷出**/
	public static int CASTOR_MAX_NUM;
	/** 紫将库参数**/
	public static int[] PURPLE_NUMS;
	
	/**
	 * Starts at 7, but init() overwrites it with castor.hot.activity.time, whose default is also
	 * 7.
	 */
	public static int HOT_RESET_DAY=7;
	

	public static void init(){

		CASTOR_MAX_DAY=ConstantConfigProvider.getDefault().getValue("recruit.first.simple.price", 1000);// 第一个记录天数
		CASTOR_MUST_VIOLET_NUM = ConstantConfigProvider.getDefault().getValue("castor.quality.num1", 1);
		CASTOR_MUST_ORANGE_NUM = ConstantConfigProvider.getDefault().getValue("castor.quality.num2", 25);
		CASTOR_MUST_RED_NUM = ConstantConfigProvider.getDefault().getValue("castor.quality.num3", 700);
		HOT_RATE1= ConstantConfigProvider.getDefault().getValue("castor.hot.activity.faqi.rate1", 0);
		HOT_RATE2= ConstantConfigProvider.getDefault().getValue("castor.hot.activity.faqi.rate2", 0);
		HOT_RATE3= ConstantConfigProvider.getDefault().getValue("castor.hot.activity.faqi.rate3", 0);
		HOT_MUST_ACTIVITY_NUM=ConstantConfigProvider.getDefault().getValue("castor.hot.activity.faqi.get", 2);
		CASTOR_FIRST_SIMPLE_PRICE = ConstantConfigProvider.getDefault().getValue("castor.half.price.everyday", 100);
		HOT_RESET_DAY = ConstantConfigProvider.getDefault().getValue("castor.hot.activity.time", 7);
		MAX_ENTRY = ConstantConfigProvider.getDefault().getValue("castor.log.number", 0);
		// Parses a value such as "10_2|30_1" into [10,2,30,1] and keeps the largest key, 30, as
		// ORANGE_MAX_NUM. An empty value gives a zero-length array and a max of 0. A segment
		// without "_" or with a non-number throws, which aborts init() part way.
		String value = ConstantConfigProvider.getDefault().getValues("castor.orange.nums", "");
		String [] strs = value.isEmpty() ? new String[0] : value.split("\\|");
		int  vals[] = new int[strs.length * 2];
		int maxNum = 0;
		for (int i = 0; i < strs.length; i++) {
			String str = strs[i];
			String [] ss = str.split("\\_");
			vals[i*2] = Integer.valueOf(ss[0]);
			vals[i*2+1] = Integer.valueOf(ss[1]);
			if(maxNum < vals[i*2]){
				maxNum = vals[i*2];
			}
		}
		ORANGE_NUMS = vals;
		ORANGE_MAX_NUM = maxNum;
		
		value = ConstantConfigProvider.getDefault().getValues("castor.purple.limit.nums", "");
		strs = value.isEmpty() ? new String[0] : value.split("\\|");
		vals = new int[strs.length * 2];
		 // vals and maxNum are reused from the orange parse, so maxNum has to be reset here or the
		 // purple max could inherit the orange one.
		 maxNum = 0;
		for (int i = 0; i < strs.length; i++) {
			String str = strs[i];
			String [] ss = str.split("\\_");
			vals[i*2] = Integer.valueOf(ss[0]);
			vals[i*2+1] = Integer.valueOf(ss[1]);
			if(maxNum < vals[i*2]){
				maxNum = vals[i*2];
			}
		}
		LIMIT_PURPLE_NUMS = vals;
		PURPLE_MAX_NUM = maxNum;
		
		CASTOR_MAX_NUM = ConstantConfigProvider.getDefault().getValue("castor.max.num", 1);
		
		value = ConstantConfigProvider.getDefault().getValues("castor.purple.nums","20_2|40_2|60_3");
		PURPLE_NUMS = StringUtil.parseArrayByInt(value, "\\|","\\_");
		
		
	}
	
	/**
	 * 取得橙色保底值
	 * @param num
	 * @return
	 */
	public static int getOrangeQualityLimit(int num){
		if(ORANGE_NUMS == null || ORANGE_NUMS.length <= 0){
			return 1;
		}
		// Returns the value of the first pair whose key is at least num, so keys are meant to
		// ascend. With [10,2,30,1], num 5 gives 2 and num 15 gives 1. num 40 matches no key and
		// falls back to 1.
		for (int i = 0; i < ORANGE_NUMS.length; i += 2) {
			if(num <= ORANGE_NUMS[i]){
				return ORANGE_NUMS[i+1];
			}
		}
		return 1;
	}
	
	/**
	 * 取得紫色保底值
	 * @param num
	 * @return
	 */
	public static int getPurpleQualityLimit(int num){
		if(LIMIT_PURPLE_NUMS == null || LIMIT_PURPLE_NUMS.length <= 0){
			return 1;
		}
		// Same first-key-at-least-num lookup as getOrangeQualityLimit, over LIMIT_PURPLE_NUMS.
		for (int i = 0; i < LIMIT_PURPLE_NUMS.length; i += 2) {
			if(num <= LIMIT_PURPLE_NUMS[i]){
				return LIMIT_PURPLE_NUMS[i+1];
			}
		}
		return 1;
	}
	
	
	/**
	 * 取得类型（按紫将库参数循环取值）
	 * @param number
	 * @return
	 */
	public static byte getType(int number){
		int num;
		if(PURPLE_NUMS == null || PURPLE_NUMS.length <= 0){
			return 1;
		}
		// Numbers of 1 or less, including zero and negatives, map to position 1.
		if(number <= 1){
			num = 1;
		} else {
			// Wraps number onto a cycle whose length is the last pair's key. The loop below then
			// needs an exact key match. With pairs 20_2|40_2|60_3, number 20 gives 2, and 120
			// becomes position 60 and gives 3. 61 wraps to 1, matches no key and returns 1. A last
			// key of 0 would divide by zero.
			num = (number - 1) % PURPLE_NUMS[PURPLE_NUMS.length - 2] + 1;
		}
		
		for (int i = 0; i <PURPLE_NUMS.length; i+=2) {
			if(num == PURPLE_NUMS[i]){
				return (byte)PURPLE_NUMS[i+1];
			}
		}
		return 1;
	}
	
	public interface State {

		public static final byte STATE1 = 1;
	}
	
	public interface CastorPool {
		/**黄色**/
		public static final byte TYPE1 = 1;
		/**紫色**/
		public static final byte TYPE2 = 2;
		/**橙色**/
		public static final byte TYPE3 = 3;
		/**红色**/
		public static final byte TYPE4 = 4;
		
		public static final byte STATE0 = 0;
		
		public static final byte STATE1 = 1;
		/**仙友热召活动条件类型（活动起号）**/
		public static final int TYPE16 = 16;
		/**仙友热召中天数条件**/
		public static final int TYPE17 = 17;
		/** 池子类型 **/
		public static final byte POOLTYPE = 7;
	}
}
