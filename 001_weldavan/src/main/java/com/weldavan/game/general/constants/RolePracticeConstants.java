/*
 * Loads practice settings into static fields through init() and offers two lookups over flattened
 * threshold tables. init reads plain values, a chongyuan fail-rate map whose largest key becomes
 * CHONGYUAN_COUNT, and two threshold_amount lists stored as flat int arrays. getMedicineAddNum and
 * getMedicineReduce scan those arrays in pairs. Until init has run, both lookups return 0.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

import java.util.Map;

public class RolePracticeConstants {
	public static int POWER_MAX_RATE;
	
	public static int POWER_MAKE_TIME;
	
	public static Map<Integer, Integer> CHONGYUAN_FAIL_RATE;
	
	public static int TONER_EXTRA_NUMBER;

	public static int DEFAULT_PRACTICE_ID = 1;
	
	public static int CHONGYUAN_COUNT;

	public static int ROLE_PRACTICE_SUCCESS_ID;

	/**
	 * 制造药品,奖励道具增加数量
	 */
	public static int MAKE_MEDICINE_NUM_ADDITION[];

	/**
	 * 制造药品,消耗药草减少数量
	 */
	public static int MAKE_MEDICINE_CONSUME_REDUCE[];

	/**
	 * 摆阵东皇自动送出的动力药剂数量
	 */
	public static int DRUG_REWARD_NUM;
	
	public interface ReceiveState {
		byte TYPE0 = 0;//不可领取
		
		byte TYPE1 = 1;//可领取
		
		byte TYPE2 = 2;//已领取
	}
	
	/** 加成类型 **/
	public interface AdditionType{
		/** 1 体力加成  **/
		public static final int ADDITIONTYPE1 = 1;
		/** 2 攻击加成  **/
		public static final int ADDITIONTYPE2 = 2;
		/** 3 反击加成 **/
		public static final int ADDITIONTYPE3 = 3;
		/** 4生命恢复加成 **/
		public static final int ADDITIONTYPE4 = 4;
		/** 5杀气加成 **/
		public static final int ADDITIONTYPE5 = 5;
		/** 6士气加成 **/
		public static final int ADDITIONTYPE6 = 6;
		/** 7蓄力加成  **/
		public static final int ADDITIONTYPE7 = 7;
		/** 1069燎原火海 **/
		public static final int ADDITIONTYPE9=9;
	}
	
	/** 药材或药品种类  除摆摊消耗品外**/
	public interface Kind{
		/** 种类1 **/
		public static final int KIND1 = 1;
		/** 种类2   **/
		public static final int KIND2 = 2;
		/** 种类3**/
		public static final int KIND3 = 3;
	}
	
	/** 制造动力药品类型   **/
	public interface DrugType{
		/** 1 突破   **/
		public static final int DRUGTYPE1 = 1;
		/** 2 摆摊功能   **/
		public static final int DRUGTYPE2 = 2;
		/** 3  开启碎片功能**/
		public static final int DRUGTYPE3 = 3;
		/**4 武库锻造开启**/
		public static final int DRUGTYPE4 = 4;
	}
	
	/** 状态   **/
	public interface State{
		/** 可突破   **/
		public static final int STATE0 = 0;
		/** 1可开启摆摊   **/
		public static final int STATE1 = 1;
		/** 2已开启摆摊**/
		public static final int STATE2 = 2;
		/**3 已开启**/
		public static final int STATE3 = 3;
	}
	

	/** 类型   **/
	public interface Type{
		/** 1可制造   **/
		public static final int TYPE1 = 1;
		/** 2国战张角伤害   **/
		public static final int TYPE2 = 2;
		/** 3国战总伤害**/
		public static final int TYPE3 = 3;
		/**4攻城战**/
		public static final int TYPE4 = 4;
		/**5奇遇**/
		public static final int TYPE5 = 5;

		/**6云游**/
		public static final int TYPE6 = 6;
		
		/**7打工**/
		public static final int TYPE7 = 7;
		/**8活动**/
		public static final int TYPE8 = 8;
		/**9宗庙元宝**/
		public static final int TYPE9 = 9;
		/**10经营**/
		public static final int TYPE10 = 10;
		/**11据点战**/
		public static final int TYPE11 = 11;
		/**12宗门战进攻**/
		public static final int TYPE12 = 12;
		/**13 增加宗门贡献**/
		public static final int TYPE13 = 13;
		/**14跨服答题**/
		public static final int TYPE14 = 14;
		/**15谋士令**/
		public static final int TYPE15 = 15;
	}
	
	
	/** 操作类型   **/
	public interface OperationType{
		/** 1已开启摆摊 **/
		public static final byte TYPE1 = 1; 
		
		/** 2已开启碎片功能**/
		public static final byte TYPE2 = 2;
	}
	
	/**
	 * Must run before the lookups; each call builds both arrays anew and replaces the previous
	 * ones.
	 */
	public static void init(){
		POWER_MAX_RATE = ConstantConfigProvider.getDefault().getValue("role.practice.power.max.rate", 0);
		POWER_MAKE_TIME = ConstantConfigProvider.getDefault().getValue("role.practice.power.make.time", 60);
		CHONGYUAN_FAIL_RATE = ConstantConfigProvider.getDefault().getIntMap("role.practice.chongyuan.fail.rate", "\\|", "\\_");
		TONER_EXTRA_NUMBER = ConstantConfigProvider.getDefault().getValue("role.practice.toner.extra.number", 0);
		int num = 0;
		// CHONGYUAN_COUNT is the largest key, not the number of entries: keys 1, 2 and 5 give 5,
		// and an empty map leaves 0.
		for(Map.Entry<Integer, Integer> m : CHONGYUAN_FAIL_RATE.entrySet())
        {
			if(m.getKey() > num){
				num = m.getKey();
			}
        }
		CHONGYUAN_COUNT = num;
		ROLE_PRACTICE_SUCCESS_ID = ConstantConfigProvider.getDefault().getValue("role.practice.success.id", 14);

		//制造药品，奖励数量的加成
		String val = ConstantConfigProvider.getDefault().getValues("role.practice.medicine.num.addition", "");
		// threshold_amount pairs are flattened into two slots each, so "10_1|20_3" becomes
		// [10,1,20,3]. An empty value gives an empty array.
		String[] vals = val.isEmpty() ? new String[0] : val.split("\\|");
		int[] ints = new int[vals.length * 2];
		for(int i = 0; i < vals.length; i++){
			// Each entry must hold two numbers joined by '_': a missing second part throws
			// ArrayIndexOutOfBoundsException, a non-number throws NumberFormatException, and any
			// third part is ignored.
			String[] t = vals[i].split("\\_");
			ints[i * 2] = Integer.valueOf(t[0]);
			ints[i * 2 + 1] = Integer.valueOf(t[1]);
		}
		MAKE_MEDICINE_NUM_ADDITION = ints;

		//制造药品,消耗药草减少数量
		val = ConstantConfigProvider.getDefault().getValues("role.practice.medicine.consume.reduce", "");
		// Same layout, and the same empty-value rule, as the addition pairs.
		vals = val.isEmpty() ? new String[0] : val.split("\\|");
		ints = new int[vals.length * 2];
		for(int i = 0; i < vals.length; i++){
			// Parsed under the same two-part rule as the addition entries.
			String[] t = vals[i].split("\\_");
			ints[i * 2 ] = Integer.valueOf(t[0]);
			ints[i * 2 + 1] = Integer.valueOf(t[1]);
		}
		MAKE_MEDICINE_CONSUME_REDUCE = ints;
		// Integer.MAX_VALUE is passed as the second argument for this key.
		DRUG_REWARD_NUM =ConstantConfigProvider.getDefault().getValue("role.practice.drug.reward.num",Integer.MAX_VALUE);
	}

	/**
	 * Returns the biggest amount among all pairs whose threshold is at most key, whatever the
	 * order of the pairs. With [10,1,20,3], key 15 matches only threshold 10 and gives 1, key 25
	 * matches both and gives 3, and key 5 matches none and gives 0; since val starts at 0, a
	 * negative amount is never returned.
	 */
	public static int getMedicineAddNum(int key){
		// Covers both a call before init and an empty setting.
		if(MAKE_MEDICINE_NUM_ADDITION == null || MAKE_MEDICINE_NUM_ADDITION.length == 0)  return 0;
		int val = 0;
		for(int i = 0; i < MAKE_MEDICINE_NUM_ADDITION.length; i+=2) {
			if(MAKE_MEDICINE_NUM_ADDITION[i] <= key && val < MAKE_MEDICINE_NUM_ADDITION[i+1]){
				val = MAKE_MEDICINE_NUM_ADDITION[i+1];
			}
		}
		return val;
	}

	/**
	 * Applies the same largest-amount-at-or-below-threshold rule as getMedicineAddNum to the
	 * consume-reduce pairs, returning 0 when no threshold is at most key.
	 */
	public static int getMedicineReduce(int key){
		if(MAKE_MEDICINE_CONSUME_REDUCE == null || MAKE_MEDICINE_CONSUME_REDUCE.length == 0)  return 0;
		int val = 0;
		for(int i = 0; i < MAKE_MEDICINE_CONSUME_REDUCE.length; i+=2) {
			if(MAKE_MEDICINE_CONSUME_REDUCE[i] <= key && val < MAKE_MEDICINE_CONSUME_REDUCE[i+1]){
				val = MAKE_MEDICINE_CONSUME_REDUCE[i+1];
			}
		}
		return val;
	}

	
}
