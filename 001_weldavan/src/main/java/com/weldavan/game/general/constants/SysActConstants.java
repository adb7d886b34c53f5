/*
 * Holds settings for several system activities in mutable static fields filled from the config
 * provider, plus nested interfaces of fixed type and state codes and two box grid index tables.
 * init must run before any config-backed field is read. getRoleFundDay depends on the four
 * fund-day fields that init sets. The nested interface constants are implicitly public static
 * final, so they are usable before init. The two grid tables need no setup.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.game.obj.time.DayCycleTime;
import com.weldavan.util.StringUtil;

import java.util.Map;

public class SysActConstants {

	
	/**
	 * These two are set where they are declared and init never touches them, so they hold these
	 * values even before init; being non-final, any code can still reassign them.
	 */
	public static int WEEK_1 = 1;
	
	public static int CONTINUED_15 = 15;
	
	/**
	 * This field and every field below it through GALA_BEASTS_ATTACK_CRITICAL_DROP stays at the
	 * JVM default (0 or null) until init runs, so an early read sees 0 or a null reference.
	 */
	public static int MONTH_FUND_OPEN_DAY;
	
	public static int ROLE_FUND_DAY;
	
	public static int ROLE_FUND_DAY2;
	
	public static int ROLE_FUND_DAY3;
	
	public static int ROLE_FUND_DAY4;
	
	public static int TIANJI_MAX_RECORD;
	
	public static int TIANJI_USER_MAX_RECORD;
	
	public static int TIANJI_MAX_RANK_NUM;
	
	public static int TIANJI_SCORE_GOODS_ID;
	
	public static int TIANJI_RECORD_GEAR;
	
	public static int OPEN_RANK_MAX_NUM;
	
	public static int MONOPOLY_DICE_ID;
	
	public static int MONOPOLY_UNIVERSAL_DICE_ID;
	
	public static byte[] MONOPOLY_ROLE_QUALITYS;
	
	public static int GALA_BOSS_BANGER_ID;
	
	public static int GALA_BOSS_DAILY_NUM;
	
	public static int GALA_BOSS_RESET_DAY;
	
	public static int GALA_BEASTS_BLOOD;
	
	public static int GALA_BEASTS_ATTACK_BANGER_NUM;
	
	/**
	 * With the default string, init passes two '_'-joined groups of three numbers, 23_30_00 and
	 * 23_59_59, joined by '|'.
	 */
	public static DayCycleTime GALA_BEASTS_HURT_SYCLE_TIME;
	
	public static int GALA_BEASTS_HURT_INTERVAL_TIME;
	
	/**
	 * With the default string, the input holds three '_'-joined int pairs, such as 2_800.
	 */
	public static Map<Integer, Integer> GALA_BEASTS_DAY_PROGRESS;
	
	public static int GALA_BEASTS_ATTACK_HURT;
	
	public static int GALA_BEASTS_ATTACK_CRITICAL_HURT;
	
	public static int GALA_BEASTS_ATTACK_CRITICAL_RATE;
	
	public static int GALA_BEASTS_ATTACK_DROP;
	
	public static int GALA_BEASTS_ATTACK_CRITICAL_DROP;
	
	/**
	 * Calls ConstantConfigProvider.getDefault() again for each key and passes a default value with
	 * every key. Calling init a second time overwrites every config-backed field with the
	 * provider's current values.
	 */
	public static void init() {
		MONTH_FUND_OPEN_DAY = ConstantConfigProvider.getDefault().getValue("month.fund.open.day", 0);
		
		ROLE_FUND_DAY = ConstantConfigProvider.getDefault().getValue("role.fund.day", 0);
		ROLE_FUND_DAY2 = ConstantConfigProvider.getDefault().getValue("role.fund.day2", 0);
		ROLE_FUND_DAY3 = ConstantConfigProvider.getDefault().getValue("role.fund.day3", 0);
		ROLE_FUND_DAY4 = ConstantConfigProvider.getDefault().getValue("role.fund.day4", 0);
		
		TIANJI_MAX_RECORD = ConstantConfigProvider.getDefault().getValue("tianji.roulette.max.record", 30);
		TIANJI_USER_MAX_RECORD = ConstantConfigProvider.getDefault().getValue("tianji.roulette.max.record.user", 3);
		TIANJI_MAX_RANK_NUM = ConstantConfigProvider.getDefault().getValue("tianji.roulette.max.rank", 2000);
		TIANJI_SCORE_GOODS_ID = ConstantConfigProvider.getDefault().getValue("tianji.roulette.goods.id", 2000);
		TIANJI_RECORD_GEAR = ConstantConfigProvider.getDefault().getValue("tianji.roulette.record.gear", 1);
		
		OPEN_RANK_MAX_NUM = ConstantConfigProvider.getDefault().getValue("open.rank.max.num", 2000);
		
		MONOPOLY_DICE_ID = ConstantConfigProvider.getDefault().getValue("monopoly.dice.id", 0);
		MONOPOLY_UNIVERSAL_DICE_ID = ConstantConfigProvider.getDefault().getValue("monopoly.universal.dice.id", 0);
		// values is reused for three different keys. Each parse has to come directly after its
		// read, before the next read overwrites the string.
		String values = ConstantConfigProvider.getDefault().getValues("monopoly.dispatch.qualitys", "");
		// The separator is given in escaped regular-expression form, "\\_", which matches a
		// literal underscore.
		MONOPOLY_ROLE_QUALITYS = StringUtil.parseArrayByByte(values, "\\_");
		
		GALA_BOSS_BANGER_ID = ConstantConfigProvider.getDefault().getValue("gala.boss.goods.id", 0);
		GALA_BOSS_DAILY_NUM = ConstantConfigProvider.getDefault().getValue("gala.boss.daily.num", 1);
		GALA_BOSS_RESET_DAY = ConstantConfigProvider.getDefault().getValue("gala.boss.reset.day", 2);
		
		GALA_BEASTS_BLOOD = ConstantConfigProvider.getDefault().getValue("gala.beasts.blood", 100);
		GALA_BEASTS_ATTACK_BANGER_NUM = ConstantConfigProvider.getDefault().getValue("gala.beasts.attack.banger.num", 1);
		values = ConstantConfigProvider.getDefault().getValues("gala.beasts.hurt.sycle.time", "23_30_00|23_59_59");
		// '|' is escaped here because a bare '|' in a regular expression means alternation, not a
		// literal bar.
		GALA_BEASTS_HURT_SYCLE_TIME = new DayCycleTime(values, "\\|", "\\_");
		GALA_BEASTS_HURT_INTERVAL_TIME = ConstantConfigProvider.getDefault().getValue("gala.beasts.hurt.interval.time", 1);
		values = ConstantConfigProvider.getDefault().getValues("gala.beasts.day.progress", "1_1000|2_800|3_500");
		GALA_BEASTS_DAY_PROGRESS = StringUtil.parseMapByInt(values, "\\|", "\\_");
		
		GALA_BEASTS_ATTACK_HURT = ConstantConfigProvider.getDefault().getValue("gala.beasts.attack.hurt", 100);
		GALA_BEASTS_ATTACK_CRITICAL_HURT = ConstantConfigProvider.getDefault().getValue("gala.beasts.attack.critical.hurt", 100);
		GALA_BEASTS_ATTACK_CRITICAL_RATE = ConstantConfigProvider.getDefault().getValue("gala.beasts.attack.critical.rate", 100);
		GALA_BEASTS_ATTACK_DROP = ConstantConfigProvider.getDefault().getValue("gala.beasts.attack.drop", 0);
		GALA_BEASTS_ATTACK_CRITICAL_DROP = ConstantConfigProvider.getDefault().getValue("gala.beasts.attack.critical.drop", 0);
	}
	
	/**
	 * Compares type against RoleFundType codes 1 to 4 and returns the matching field. For example,
	 * type 3 gives ROLE_FUND_DAY3. Any other value, such as 0 or 5, gives 0, which is the same
	 * value init stores when a day key is not configured.
	 */
	public static int getRoleFundDay(byte type){
		if (type == RoleFundType.TYPE1) {
			return ROLE_FUND_DAY;
		}else if (type == RoleFundType.TYPE2) {
			return ROLE_FUND_DAY2;
		}else if (type == RoleFundType.TYPE3) {
			return ROLE_FUND_DAY3;
		}else if (type == RoleFundType.TYPE4) {
			return ROLE_FUND_DAY4;
		}
		return 0;
	}
	
	/**
	 * 宝箱任务达成类型
	 */
	public interface BoxMissionType{
		
		/**
		 * There are seventeen codes, running from 1001 to 1161 in steps of 10.
		 */
		int TYPE1001 = 1001;
		int TYPE1011 = 1011;
		int TYPE1021 = 1021;
		int TYPE1031 = 1031;
		int TYPE1041 = 1041;
		int TYPE1051 = 1051;
		int TYPE1061 = 1061;
		int TYPE1071 = 1071;
		int TYPE1081 = 1081;
		int TYPE1091 = 1091;
		int TYPE1101 = 1101;
		int TYPE1111 = 1111;
		int TYPE1121 = 1121;
		int TYPE1131 = 1131;
		int TYPE1141 = 1141;
		int TYPE1151 = 1151;
		int TYPE1161 = 1161;
	}
	
	/**
	 * 宝箱类型
	 */
	public interface BoxType{
		
		byte TYPE1 = 1;
		byte TYPE2 = 2;
	}
	
	/**
	 * 宝箱奖励领取状态
	 */
	public interface UpQuiltyState{
		
		byte STATE_0 = 0;
		byte STATE_1 = 1;
		byte STATE_2 = 2;
		byte STATE_3 = 3;
	}
	
	/**
	 * 横板任务时间类型
	 */
	public interface GalaMissionTimeType{
		
		byte TYPE1 = 1;
		byte TYPE2 = 2;
	}
	
	/**
	 * 横板任务类型
	 */
	public interface GalaMissionType{
		
		short TYPE101 = 101;
		short TYPE102 = 102;
		
		short TYPE201 = 201;
		short TYPE202 = 202;
		
		short TYPE301 = 301;
		short TYPE302 = 302;
		
		short TYPE401 = 401;
		short TYPE402 = 402;
		short TYPE403 = 403;
		
		short TYPE501 = 501;
		short TYPE502 = 502;
		short TYPE503 = 503;
		
		short TYPE601 = 601;
		short TYPE602 = 602;
		
		short TYPE701 = 701;
		short TYPE702 = 702;
	}
	
	/**
	 * 机遇事件类型
	 */
	public interface MonopolyEventType{
		
		byte TYPE1 = 1;
		byte TYPE2 = 2;
		byte TYPE3 = 3;
		byte TYPE4 = 4;
		byte TYPE5 = 5;
		byte TYPE6 = 6;
		byte TYPE7 = 7;
		byte TYPE8 = 8;
	}
	
	/**
	 * 机遇效果类型
	 */
	public interface MonopolyEffectType{
		
		int TYPE201 = 201;
		int TYPE202 = 202;
		
		int TYPE301 = 301;
		int TYPE401 = 401;
		int TYPE402 = 402;
		
		int TYPE601 = 601;
		int TYPE602 = 602;
		int TYPE603 = 603;
		
		int TYPE701 = 701;
		int TYPE702 = 702;
		int TYPE703 = 703;
		int TYPE704 = 704;
	}
	
	/**
	 * 冲榜类型
	 */
	public interface ThemeRoleMissionType{
		
		int TYPE3301 = 3301;
		int TYPE3302 = 3302;
		int TYPE3303 = 3303;
		int TYPE3304 = 3304;
		int TYPE3305 = 3305;
		int TYPE3306 = 3306;
		int TYPE3307 = 3307;
		int TYPE3308 = 3308;
		int TYPE3309 = 3309;
		int TYPE3310 = 3310;
		int TYPE3311 = 3311;
		int TYPE3312 = 3312;
		int TYPE3313 = 3313;
		int TYPE3314 = 3314;
		int TYPE3315 = 3315;
		int TYPE3316 = 3316;
	}
	
	/**
	 * 首次招募类型
	 */
	public interface FirstRecruit{
		
		byte TYPE1 = 1;
		byte TYPE2 = 2;
		byte TYPE3 = 3;
	}
	
	/**
	 * 主题武将登场状态
	 */
	public interface RoleFundStatus{
		
		byte TYPE0 = 0;
		byte TYPE1 = 1;
		byte TYPE2 = 2;
	}
	
	/**
	 * 天机奖励类型
	 */
	public interface TianJiDeduceType{
		
		byte TYPE1 = 1;
		byte TYPE2 = 2;
	}
	
	/**
	 * 天机记录类型
	 */
	public interface TianJiRecordType{
		
		byte TYPE1 = 1;
		byte TYPE2 = 2;
	}
	
	/**
	 * 主题武将府库类型
	 */
	public interface ThemeRecruitGiftType{
		
		byte TYPE1 = 1;
		byte TYPE2 = 2;
	}
	
	/**
	 * 主题武将府库类型
	 */
	public interface RecruitGiftType{
		
		byte TYPE1 = 1;
		byte TYPE2 = 2;
	}
	
	/**
	 * 月基金类型
	 */
	public interface MonthFund{
		
		byte TYPE1 = 1;
		byte TYPE2 = 2;
	}
	
	/**
	 * 武将基金类型
	 */
	public interface RoleFundType{
		
		/**
		 * These four values are the only ones that getRoleFundDay maps to a configured day count.
		 */
		byte TYPE1 = 1;
		byte TYPE2 = 2;
		byte TYPE3 = 3;
		byte TYPE4 = 4;
	}
	
	/**
	 * 天机府邸类型
	 */
	public interface TianJiGiftType{
		
		byte TYPE1 = 1;
		byte TYPE2 = 2;
	}
	
	
	/**
	 * 横版挑战武将状态
	 */
	public interface GalaBeastsStatus{
		
		byte TYPE0 = 0;
		byte TYPE1 = 1;
	}
	
	/**
	 * 主题武将冲榜状态
	 */
	public interface ThemeRoleMissionTagType{
		
		int TYPE1 = 1;
		int TYPE2 = 2;
	}



	/**
	 * The two tables describe cells 1 to 15 laid out row by row, with three per row. Cell n sits
	 * in row (n-1)/3 and column (n-1)%3. For example, cell 8 is in row 2, {7,8,9}, and in column
	 * 1, {2,5,8,11,14}.
	 */
	public static int[][] BOX_ROW_INDEX={{1,2,3},{4,5,6},{7,8,9},{10,11,12},{13,14,15}};
	/**
	 * This table holds the same 15 cells as BOX_ROW_INDEX, read down the columns, so it has 3
	 * columns of 5.
	 */
	public static int[][] BOX_COLUMN_INDEX={{1,4,7,10,13},{2,5,8,11,14},{3,6,9,12,15}};
}
