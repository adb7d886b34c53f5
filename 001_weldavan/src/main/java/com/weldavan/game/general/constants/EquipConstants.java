/*
 * Holds equipment settings as public static fields filled by init() from ConstantConfigProvider,
 * plus two nested interfaces of byte codes. Besides copying values, init() sums two weight maps
 * into totals, EQUIP_CAMP_RATE and EQUIP_RECAST_QUALITY_RATE. The fields therefore read 0 or null
 * until init() runs.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.util.StringUtil;

import java.util.List;
import java.util.Map;

public class EquipConstants {

	/** 装备位移  */
	public static final byte EQUIP_DRIFT = 21;
	/**
	 * EQUIP_MAX is 2^21 - 1, the mask for the low 21 bits, which matches the EQUIP_DRIFT width.
	 */
	public static final int EQUIP_MAX = 0x001fffff;
	
	/** 进阶最大阶  */
	public static int EQUIP_ADVANCE_MAX;
	/** 进阶最大等级限制  */
	public static int EQUIP_ADVANCE_MAX_LEVEL;
	
	/**
	 * These six fields are loaded in init() from the keys universal1 to universal6 in order, each
	 * defaulting to 0.
	 */
	public static int EQUIP_ADVANCE_RESTITUTION_QUALITY1;
	public static int EQUIP_ADVANCE_RESTITUTION_QUALITY2;
	public static int EQUIP_ADVANCE_RESTITUTION_QUALITY3;
	public static int EQUIP_ADVANCE_RESTITUTION_QUALITY4;
	public static int EQUIP_ADVANCE_RESTITUTION_QUALITY5;
	public static int EQUIP_ADVANCE_RESTITUTION_QUALITY6;
	
	/** 装备的各派概率  */
	public static Map<Integer, Integer> EQUIP_CAMP_RATE_MAP;
	/**
	 * Sum of every weight in EQUIP_CAMP_RATE_MAP, set by init().
	 */
	public static int EQUIP_CAMP_RATE;
	
	/** 装备属性设置 */
	public static String EQUIP_QUALITY_SETTING;
	
	/**
	 * Byte-keyed weights; EQUIP_RECAST_QUALITY_RATE holds their sum.
	 */
	public static Map<Byte, Integer> EQUIP_RECAST_QUALITY_RATES;
	public static int EQUIP_RECAST_QUALITY_RATE;
	
	public static Map<Byte, Byte> EQUIP_RECAST_QUALITY_POS;
	
	/** 装备洗练兑换  */
	public static int EQUIP_RECAST_BACK;
	
	/** 恒盘觉醒的道具id */
	public static List<Integer> EQUIP_ADVANCE_GOODSIDS;
	
	/** 恒盘攀升开启天数 */
	public static int EQUIP_ADVANCE_CLIMB_OPEN;
	/** 恒盘觉醒开启天数 */
	public static int EQUIP_AWAKE_OPENDAY;
	

	/**
	 * 恒盘提取类型
	 */
	public interface RecastExtraType {

		/** 属性 */
		byte TYPE1 = 1;
		/** 铸魂 */
		byte TYPE2 = 2;
		/** 觉醒 */
		byte TYPE3 = 3;
		
	}
	
	/**
	 * 共鸣技能
	 */
	public interface ResonateType {
		
		/** 见生忘死 */
		byte TYPE1 = 1;
		/** 共同进退 */
		byte TYPE2 = 2;
		/** 同舟共济 */
		byte TYPE3 = 3;
		
	}
	
	public static void init() {
		EQUIP_ADVANCE_MAX = ConstantConfigProvider.getDefault().getValue("equip.advance.max.jie", 1);
		EQUIP_ADVANCE_MAX_LEVEL = ConstantConfigProvider.getDefault().getValue("equip.advance.max.level", 1);
		EQUIP_ADVANCE_RESTITUTION_QUALITY1 = ConstantConfigProvider.getDefault().getValue("universal1", 0);
		EQUIP_ADVANCE_RESTITUTION_QUALITY2 = ConstantConfigProvider.getDefault().getValue("universal2", 0);
		EQUIP_ADVANCE_RESTITUTION_QUALITY3 = ConstantConfigProvider.getDefault().getValue("universal3", 0);
		EQUIP_ADVANCE_RESTITUTION_QUALITY4 = ConstantConfigProvider.getDefault().getValue("universal4", 0);
		EQUIP_ADVANCE_RESTITUTION_QUALITY5 = ConstantConfigProvider.getDefault().getValue("universal5", 0);
		EQUIP_ADVANCE_RESTITUTION_QUALITY6 = ConstantConfigProvider.getDefault().getValue("universal6", 0);
		
		// Entries are separated by '|' and each key and value by '_', so "1_30|2_70" gives {1=30,
		// 2=70} and a total of 100. The total is built in a local variable first, so the field
		// changes only once the sum is complete.
		EQUIP_CAMP_RATE_MAP = ConstantConfigProvider.getDefault().getIntMap("equip.camp.rate", "\\|", "\\_");
		int rate = 0;
		for (Integer val : EQUIP_CAMP_RATE_MAP.values()) {
			rate += val;
		}
		EQUIP_CAMP_RATE = rate;
		
		// Read without a fallback argument, unlike the other settings here.
		EQUIP_QUALITY_SETTING = ConstantConfigProvider.getDefault().getValues("setting.equip.quality");
		
		String equipRate = ConstantConfigProvider.getDefault().getValues("equip.recast.quality.rates", "");
		EQUIP_RECAST_QUALITY_RATES = StringUtil.parseMapByByteInt(equipRate, "\\|", "\\_");
		// Reset to 0 before summing so that a repeated init() does not add onto the previous
		// total.
		EQUIP_RECAST_QUALITY_RATE = 0;
		for (Integer val : EQUIP_RECAST_QUALITY_RATES.values()) {
			EQUIP_RECAST_QUALITY_RATE += val;
		}
		
		equipRate = ConstantConfigProvider.getDefault().getValues("equip.recast.quality.pos", "");
		EQUIP_RECAST_QUALITY_POS = StringUtil.parseMapByByte(equipRate, "\\|", "\\_");
		EQUIP_RECAST_BACK = ConstantConfigProvider.getDefault().getValue("equip.recast.back", 0);
		
		EQUIP_ADVANCE_CLIMB_OPEN = ConstantConfigProvider.getDefault().getValue("equip.advance.climb", 0);
		
		EQUIP_AWAKE_OPENDAY = ConstantConfigProvider.getDefault().getValue("equip.awake.openday", 0);
		
		equipRate = ConstantConfigProvider.getDefault().getValues("equip.advance.goodsid", "");
		// The item ids come from a '|'-separated list.
		EQUIP_ADVANCE_GOODSIDS = StringUtil.parseListByInt(equipRate, "\\|");
	}

}
