/*
 * Loads recruitment tuning values from the default ConstantConfigProvider into mutable static
 * fields, each with a fallback default, and gives helpers that read the parsed arrays. init() must
 * run before any field or helper is used; until then, fields hold Java defaults or their declared
 * initializers. Several config strings are parsed by hand into flat number pairs. getType and
 * getTypeByNew turn a running draw count into a quality code by cycling through those pairs. The
 * nested interfaces hold byte and int code constants.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.game.obj.pool.RecruitQualityRates;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Declared initializers such as RECRUIT_SENIOR_COUNT = 10 are overwritten by init(), whose config
 * fallback for that key is 0, so the initializer only applies before init() runs.
 */
public class RecruitConstants {
	
	public static int RECRUIT_FIRST_SIMPLE_PRICE;
	/**招募阵营解锁价格*/
	public static int RECRUIT_CAMP_UNLOCK_PRICE;
	/**精英概率*/
	public static int RECRUIT_WISHLIST_PROBABILITY;
	/**兑换变更配置*/
	public static int RECRUIT_REWARD_CHANGE_NUMBER;
	/**
	 * Being static final with a literal, this is a compile-time constant that init() never
	 * touches; callers compiled against it inline the value.
	 */
	public static final int RECRUIT_WISHLIST_SIMPLE_MAX = 5;
	/**愿许武将*/
	public static String RECRUIT_WISHLIST_ROLE;
	/**高级招募必出武将次数*/
	public static int RECRUIT_SENIOR_COUNT = 10;
	/**神将招募必出武将次数*/
	public static int RECRUIT_SPECIAL_COUNT = 15;
	/**抽卡上限装饰growup等级*/
	public static int RECRUIT_MAX_NUMBER = 10;
	
	public static int TREEWISH_SPECIAL_COUNT;
	public static int TREEWISH_DEFAULT_SELECT_ID;
	/**兑换变更配置*/
	public static int TREEWISH_REWARD_CHANGE_NUMBER;
	
	/**开服赠送10连出紫色*/
	public static byte BEGIN_TEN_RECRUIT_FIRST_POOL_TYPE;
	/**入门十连玩家选择武将*/
	public static List<int[]> BEGIN_TEN_RECRUIT_FIRST_ROLE;
	/**入门一连玩家选择武将*/
	public static int[] BEGIN_ONE_RECRUIT_ROLES;
	/**开服赠送10连出金色*/
	public static byte BEGIN_TEN_RECRUIT_SECOND_QUALITY;
	/**开服赠送10连出紫色*/
	public static byte BEGIN_TEN_RECRUIT_SECOND_POOL_TYPE;
	
	/**普通池抽武将次数*/
	public static int NEW1_NUM;
	/**普通池抽人开始池*/
	public static byte NEW1_POOL_TYPE;
	/**招募新版本加入次数*/
	public static int NEW2_NUM;

	/**
	 * Built by init() from the three "recruit.new.one.rates.*" strings; NEW_QUALITY_RATES_TEN
	 * below uses the ".ten." keys.
	 */
	public static RecruitQualityRates NEW_QUALITY_RATES_ONE;
	public static RecruitQualityRates NEW_QUALITY_RATES_TEN;
	
	/**
	 * Flat pairs laid out as [first0, second0, first1, second1, ...], read by getHighQualityLimit
	 * and getSimpleQualityMaxLimit.
	 */
	public static int[] SIMPLE_PURPLE_NUMS;
	/**
	 * The largest first value among the SIMPLE_PURPLE_NUMS pairs, or 0 when there are none.
	 */
	public static int SIMPLE_PURPLE_MAX_NUM;
	
	public static int RECRUIT_ROAD_ROLE_RATE;
	
	public static int RECRUIT_TREE_LIMIT_NUM;
	
	public static int WISH_LIST_OPEN_NUM;
	
	public static int WISH_LIST_RATE;
	
	public static int[] WISH_LIST_LIMIT;
	
	public static int WISH_LIST_NUM;
	
	public static List<Integer> WISH_LIST_ROLES;
	
	// 招募赐福-道具-武将
	public static List<Integer> BLESSING_ROLES;
	// 单抽获得的赐福值
	public static int RECRUIT_BLESSING_VALUE;
	// 最大赐福次数
	public static int BLESSING_MAX;
	// 赐福奖励次数
	public static List<Integer> BLESSING_REWARD_NUMS;
	// 2.0赐福奖励次数
	public static List<Integer> BLESSING2_REWARD_NUMS;
	
	/**
	 * Also a compile-time constant that init() never assigns.
	 */
	public static final int WISH_MAX_ROLE_NUM = 3;
	
	// 招募必出将再施放次数
	public static int SENIOR_ROLE_RECRUIT_NUM;
	// 必出将武将IDs
	public static int[] SENIOR_ROLES;
	
	/**
	 * Flat pairs of draw position and quality code that getType reads; PURPLE_NEW_NUMS below
	 * serves getTypeByNew the same way.
	 */
	public static int[] PURPLE_NUMS;
	public static int[] PURPLE_NEW_NUMS;
	
	// 限时招募池开启时间
	public static int UNLIMT_RECRUIT_DAY;
	
	public static int[] UNLIMIT_SIMPLE_PURPLE_NUMS;
	
	public static int RECRUIT_POOL_LIMIT_NUM;
	
	/**
	 * Reads keys in the order written. A NumberFormatException or an index error in any
	 * hand-parsed string stops the method, so every field after that point keeps its earlier
	 * value.
	 */
	public static void init() {
		RECRUIT_FIRST_SIMPLE_PRICE = ConstantConfigProvider.getDefault().getValue("recruit.first.simple.price", 1000);
		// 招募阵营解锁价格
		RECRUIT_CAMP_UNLOCK_PRICE = ConstantConfigProvider.getDefault().getValue("recruit.camp.unlock.price", 0);
		//标准抽取高亮几率
		RECRUIT_WISHLIST_PROBABILITY = ConstantConfigProvider.getDefault().getValue("recruit.wishlist.probability", 0);
		//兑换变更配置 （招募）
		RECRUIT_REWARD_CHANGE_NUMBER = ConstantConfigProvider.getDefault().getValue("recruit.reward.change.number", 0);
		
		//愿许武将
		StringBuffer buffer = new StringBuffer();
		// Builds "1=<role1>&2=<role2>&3=<role3>&4=<role4>" from four keys that have no fallback,
		// so whatever getValues returns for a missing key is appended as is.
		buffer.append(1).append("=").append(ConstantConfigProvider.getDefault().getValues("recruit.wishlist.role1"));
		buffer.append("&");
		buffer.append(2).append("=").append(ConstantConfigProvider.getDefault().getValues("recruit.wishlist.role2"));
		buffer.append("&");
		buffer.append(3).append("=").append(ConstantConfigProvider.getDefault().getValues("recruit.wishlist.role3"));
		buffer.append("&");
		buffer.append(4).append("=").append(ConstantConfigProvider.getDefault().getValues("recruit.wishlist.role4"));
		RECRUIT_WISHLIST_ROLE = buffer.toString();
		//高级招募必出橙将
		RECRUIT_SENIOR_COUNT = ConstantConfigProvider.getDefault().getValue("recruit.senior.count", 0);
		//神将招募必出武将次数 （招募）
		RECRUIT_SPECIAL_COUNT = ConstantConfigProvider.getDefault().getValue("recruit.special.count", 0);
		
		TREEWISH_SPECIAL_COUNT = ConstantConfigProvider.getDefault().getValue("treewish.special.count", 100);
		//缘树长生定向将领武将ID
		TREEWISH_DEFAULT_SELECT_ID = ConstantConfigProvider.getDefault().getValue("treewish.default.select.id", 279);
		//兑换变更配置 （缘树长生）
		TREEWISH_REWARD_CHANGE_NUMBER = ConstantConfigProvider.getDefault().getValue("treewish.reward.change.number", 500);
		
		//开服赠送10连出紫色
		BEGIN_TEN_RECRUIT_FIRST_POOL_TYPE = (byte) ConstantConfigProvider.getDefault().getValue("first.ten", 0);
		// Each '|' entry becomes its own int array split on '_', and the arrays may differ in
		// length: "1_2|3" gives [[1,2],[3]]. A blank value leaves the list empty, not null.
		List<int[]> list = new ArrayList<>();
		String value = ConstantConfigProvider.getDefault().getValues("first.ten.hero", "");
		if (value != null && (value = value.trim()).length() > 0) {
			String[] strs = value.split("\\|"), ss = null;
			for (String str : strs) {
				ss = str.split("\\_");
				int[] vals = new int[ss.length];
				for (int i = 0; i < ss.length; i++) {
					vals[i] = Integer.valueOf(ss[i]);
				}
				list.add(vals);
			}
		}
		BEGIN_TEN_RECRUIT_FIRST_ROLE = list;
		
		// vals is reused later in init() for the purple-pair arrays; here it stays null, so
		// BEGIN_ONE_RECRUIT_ROLES is null when the config is blank.
		int vals[] = null;
		value = ConstantConfigProvider.getDefault().getValues("begin.one.recruit.roles", "");
		if (value != null && (value = value.trim()).length() > 0) {
			vals = StringUtil.parseArrayByInt(value, "\\|");
		}
		BEGIN_ONE_RECRUIT_ROLES = vals;
		
		//开服赠送10连出金色
		BEGIN_TEN_RECRUIT_SECOND_QUALITY = (byte) ConstantConfigProvider.getDefault().getValue("begin.ten.recruit.quality", 0);
		//开服赠送10连出紫
		BEGIN_TEN_RECRUIT_SECOND_POOL_TYPE = (byte) ConstantConfigProvider.getDefault().getValue("begin.ten.recruit.second.pool.type", 0);
		
		// 普通池抽人次数变更
		NEW1_NUM = ConstantConfigProvider.getDefault().getValue("recruit.new1.num", 100);
		NEW1_POOL_TYPE = (byte) ConstantConfigProvider.getDefault().getValue("recruit.new1.pool.type", 1);
		NEW2_NUM = ConstantConfigProvider.getDefault().getValue("recruit.new2.num", 100);
		// NEW2_NUM is raised to at least NEW1_NUM, for example 150 and 100 give 150 for both.
		NEW2_NUM = NEW1_NUM > NEW2_NUM ? NEW1_NUM : NEW2_NUM;
		
		// Each RecruitQualityRates takes three rate strings: simple, senior and special.
		String qualityRates = ConstantConfigProvider.getDefault().getValues("recruit.new.one.rates.simple", "");
		String seniorQualityRates = ConstantConfigProvider.getDefault().getValues("recruit.new.one.rates.senior", "");
		String specialQualityRates = ConstantConfigProvider.getDefault().getValues("recruit.new.one.rates.special", "");
		NEW_QUALITY_RATES_ONE = new RecruitQualityRates(qualityRates, seniorQualityRates, specialQualityRates);
		qualityRates = ConstantConfigProvider.getDefault().getValues("recruit.new.ten.rates.simple", "");
		seniorQualityRates = ConstantConfigProvider.getDefault().getValues("recruit.new.ten.rates.senior", "");
		specialQualityRates = ConstantConfigProvider.getDefault().getValues("recruit.new.ten.rates.special", "");
		NEW_QUALITY_RATES_TEN = new RecruitQualityRates(qualityRates, seniorQualityRates, specialQualityRates);
		
		// 简版招募紫红率（紫将总数：招募次数）
		value = ConstantConfigProvider.getDefault().getValues("recruit.simple.purple.num", "");
		// Flattens "a_b|c_d" into [a, b, c, d], so "1_10|3_30" gives [1, 10, 3, 30]. An empty value
		// gives an empty array; an empty entry or one without '_' throws and stops init().
		String[] strs = value.isEmpty() ? new String[0] : value.split("\\|"), ss = null;
		vals = new int[2 * strs.length];
		// Starts at 0, so an empty config leaves SIMPLE_PURPLE_MAX_NUM at 0, and entries whose
		// first value is not positive never raise it.
		int simplePurpleMax = 0;
		for (int i=0; i<strs.length; i++) {
			ss = strs[i].split("\\_");
			vals[i*2] = Integer.valueOf(ss[0]);
			vals[i*2+1] = Integer.valueOf(ss[1]);
			// Only even slots, the first value of each pair, are compared: "1_10|3_30" gives 3.
			if (simplePurpleMax < vals[i*2]) {
				simplePurpleMax = vals[i*2];
			}
		}
		SIMPLE_PURPLE_NUMS = vals;
		SIMPLE_PURPLE_MAX_NUM = simplePurpleMax;
		// 刷新武将概率
		RECRUIT_ROAD_ROLE_RATE = ConstantConfigProvider.getDefault().getValue("recruit.road.role.rate", 0);
		
		RECRUIT_TREE_LIMIT_NUM = ConstantConfigProvider.getDefault().getValue("recruit.tree.limit.num", 100);
		
		WISH_LIST_OPEN_NUM = ConstantConfigProvider.getDefault().getValue("recruit.wish.list.open.num", 100);
		
		WISH_LIST_RATE = ConstantConfigProvider.getDefault().getValue("recruit.wish.list.rate", 100);
		
		// The fallback "60_3" holds two numbers split on '_'.
		value = ConstantConfigProvider.getDefault().getValues("recruit.wish.list.limit", "60_3");
		WISH_LIST_LIMIT = StringUtil.parseArrayByInt(value, "\\_");

		WISH_LIST_NUM = ConstantConfigProvider.getDefault().getValue("recruit.wish.list.num", 100);
		
		value = ConstantConfigProvider.getDefault().getValues("recruit.wish.list.roles", "");
		// An empty config string is passed straight to StringUtil; the same holds for the blessing
		// and senior-role keys below.
		WISH_LIST_ROLES = StringUtil.parseListByInt(value, "\\_");
		
		value = ConstantConfigProvider.getDefault().getValues("recruit.blessing.roles", "");
		BLESSING_ROLES = StringUtil.parseListByInt(value, "\\_");
		
		RECRUIT_BLESSING_VALUE = ConstantConfigProvider.getDefault().getValue("recruit.blessing.value", 1);
		
		BLESSING_MAX = ConstantConfigProvider.getDefault().getValue("recruit.blessing.max", 100);
		
		value = ConstantConfigProvider.getDefault().getValues("recruit.blessing.rewards.num", "");
		BLESSING_REWARD_NUMS = StringUtil.parseListByInt(value, "\\_");
		
		// 2.0赐福奖励次数
		value = ConstantConfigProvider.getDefault().getValues("recruit.blessing2.rewards.num", "");
		BLESSING2_REWARD_NUMS = StringUtil.parseListByInt(value, "\\_");
		// 招募必出
		SENIOR_ROLE_RECRUIT_NUM = ConstantConfigProvider.getDefault().getValue("recruit.senior.role.num", 300);
		value = ConstantConfigProvider.getDefault().getValues("recruit.senior.roles", "");
		SENIOR_ROLES = StringUtil.parseArrayByInt(value, "\\_");
		// 紫将配置
		value = ConstantConfigProvider.getDefault().getValues("recruit.purple.nums", "20_2|40_2|60_3");
		// Parsed with both separators. getType reads the result as flat pairs, so the fallback
		// "20_2|40_2|60_3" means positions 20, 40 and 60.
		PURPLE_NUMS = StringUtil.parseArrayByInt(value, "\\|", "\\_");
		// 新版紫将配置
		value = ConstantConfigProvider.getDefault().getValues("recruit.new.purple.nums", "20_2|40_2|60_3");
		PURPLE_NEW_NUMS = StringUtil.parseArrayByInt(value, "\\|", "\\_");
		// The field name keeps its spelling UNLIMT, which differs from the UNLIMIT_ prefix used
		// nearby.
		UNLIMT_RECRUIT_DAY = ConstantConfigProvider.getDefault().getValue("unlimit.recruit.time", 7);
		// 限时简版招募紫红率（紫将总数：招募次数）
		value = ConstantConfigProvider.getDefault().getValues("unlimit.recruit.simple.purple.num", "");
		// Same pair format, and the same empty-value rule, as recruit.simple.purple.num.
		strs = value.isEmpty() ? new String[0] : value.split("\\|");
		// Repeats the parse above for the limited-time pool, reusing the vals, strs and ss locals.
		vals = new int[2 * strs.length];
		simplePurpleMax = 0;
		for (int i=0; i<strs.length; i++) {
			ss = strs[i].split("\\_");
			vals[i*2] = Integer.valueOf(ss[0]);
			vals[i*2+1] = Integer.valueOf(ss[1]);
			if (simplePurpleMax < vals[i*2]) {
				simplePurpleMax = vals[i*2];
			}
		}
		UNLIMIT_SIMPLE_PURPLE_NUMS = vals;
		RECRUIT_POOL_LIMIT_NUM = ConstantConfigProvider.getDefault().getValue("limittime.recruit.limit.num", 100);
	}
	
	/**
	 * Returns the second number of the first pair, for example 10 for "1_10|3_30", and 1 when no
	 * full pair exists, including an empty config.
	 */
	public static int getHighQualityLimit() {
		if(SIMPLE_PURPLE_NUMS == null || SIMPLE_PURPLE_NUMS.length < 2) {
			return 1;
		}
		return SIMPLE_PURPLE_NUMS[1];
	}
	
	/**
	 * Same rule applied to UNLIMIT_SIMPLE_PURPLE_NUMS.
	 */
	public static int getUnlimitHighQualityLimit() {
		if(UNLIMIT_SIMPLE_PURPLE_NUMS == null || UNLIMIT_SIMPLE_PURPLE_NUMS.length < 2) {
			return 1;
		}
		return UNLIMIT_SIMPLE_PURPLE_NUMS[1];
	}
	
	
	/**
	 * Returns the second number of the second pair, for example 30 for "1_10|3_30", and 1 when
	 * fewer than two pairs exist.
	 */
	public static int getSimpleQualityMaxLimit() {
		if(SIMPLE_PURPLE_NUMS == null || SIMPLE_PURPLE_NUMS.length < 4) {
			return 1;
		}
		return SIMPLE_PURPLE_NUMS[3];
	}
	
	/**
	 * 获取对应当前抽取的武将品质
	 */
	public static byte getType(int number) {
		// An empty or missing table falls back to CastorRandomType.TYPE1, the same code returned
		// when no position matches.
		if(PURPLE_NUMS == null || PURPLE_NUMS.length <= 0) {
			return CastorRandomType.TYPE1;
		}
		if(number <= 1) {
			number = 1;
		} else {
			// Wraps the count into 1..P, where P is the first value of the last pair. With the
			// fallback table P is 60: 60 maps to 60 (code 3), 80 maps to 20 (code 2), and 61 maps
			// to 1, which matches nothing and gives TYPE1.
			number = (number - 1) % PURPLE_NUMS[PURPLE_NUMS.length - 2] + 1;
		}
		// Only exact position matches count; positions between listed ones give TYPE1, and for
		// duplicate positions the earliest pair wins.
		for(int i = 0; i < PURPLE_NUMS.length; i += 2) {
			if(number == PURPLE_NUMS[i]) {
				return (byte) PURPLE_NUMS[i + 1];
			}
		}	
		return CastorRandomType.TYPE1;
	}
	
	
	/**
	 * 获取对应当前抽取的武将品质
	 */
	public static byte getTypeByNew(int number) {
		// Same cyclic lookup as getType, but against PURPLE_NEW_NUMS, so the two tables can be
		// tuned apart.
		if(PURPLE_NEW_NUMS == null || PURPLE_NEW_NUMS.length <= 0) {
			return CastorRandomType.TYPE1;
		}
		if(number <= 1) {
			number = 1;
		} else {
			// P is the first value of the last pair of PURPLE_NEW_NUMS, and the wrap works as in
			// getType.
			number = (number - 1) % PURPLE_NEW_NUMS[PURPLE_NEW_NUMS.length - 2] + 1;
		}
		for(int i = 0; i < PURPLE_NEW_NUMS.length; i += 2) {
			if(number == PURPLE_NEW_NUMS[i]) {
				return (byte) PURPLE_NEW_NUMS[i + 1];
			}
		}	
		
		return CastorRandomType.TYPE1;
	}

	/**
	 * 定向抽类型
	 */
	public interface CastorRandomType {
		/**不需步骤抽*/
		byte TYPE0 = 0;
		/**第一次*/
		byte TYPE1 = 1;
		/**后续*/
		byte TYPE2 = 2;
	}
	
	/**
	 * 招募类型, 招募步骤
	 *
	 */
	public interface RecruitType {
		/**招募对战技步骤1*/
		byte TYPE1 = 1;
		/**招募对战技步骤2*/
		byte TYPE2 = 2;
		/**招募英雄*/
		byte TYPE3 = 3;
		/**招募最后普通步骤*/
		byte TYPE4 = 4;
		/**定向抽*/
		byte TYPE5 = 5;
		/**武将祈愿*/
		byte TYPE6 = 6;
		/**第3次招募*/
		byte TYPE7 = 7;
		byte TYPE8 = 8;
	}
	
	/**
	 * 招募池
	 *
	 */
	public interface RecruitPool {
		/**对战技招募池*/
		byte TYPE1 = 1;
		/**对战技招募池*/
		byte TYPE2 = 2;
		/**武将招募池*/
		byte TYPE3 = 3;
		/**普通池*/
		byte TYPE4 = 4;
		/**定向池*/
		byte TYPE5 = 5;
	}
	
	/**
	 * 招募成就结束状态
	 *
	 */
	public interface RecruitAchievement {
		/**特殊招募结束*/
		byte TYPE1 = 1;
		/**普通招募结束*/
		byte TYPE2 = 2;
	}
	
	/**
	 * 招募特殊ID
	 *
	 */
	public interface RecruitId {
		/**无名剑术宗师*/
		int ID13 = 13;
		/**关羽*/
		int ID14 = 14;
	}
	/**
	 * tower_random_pool towerrandompool 生效属性
	 *
	 */
	public interface AdditionType {
		/**
		 * Interface fields are implicitly public static final, so these codes are inlined into
		 * compiled callers, and changing a value needs those callers recompiled.
		 */
		byte TYPE1 = 1;
		byte TYPE2 = 2;
		byte TYPE3 = 3;
	}
	
	/**
	 * KIND1 has no description; only KIND2 is documented.
	 */
	public interface AchievementKind {
		byte KIND1 = 1;
		/**增加成就*/
		byte KIND2 = 2;
	}
	
	/**缘树长生 战场武将类型*/
	public interface TreeWishRoleType {
		/** 参战武将 */
		byte TYPE1 = 1;
		/**
		 * TYPE2 to TYPE4 carry no description; only TYPE1 and TYPE5 are documented.
		 */
		byte TYPE2 = 2;
		byte TYPE3 = 3;
		byte TYPE4 = 4;
		/**指定属性武将 */
		byte TYPE5 = 5;
	}
}
