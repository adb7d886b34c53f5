/*
 * Holds battle tuning values: fixed constants for formations, battle states and attribute lists,
 * plus static fields that init() fills from the default ConstantConfigProvider. Until init() runs,
 * those fields keep Java defaults (0, 0.0 or null). Most percentage settings from config are
 * divided by 100 to become fractions. Nested interfaces group the integer codes used for shot,
 * passive, action and effect types, formations, battle kinds and star ratings.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.util.StringUtil;

import java.util.List;
import java.util.Map;

public class BattleConstants {

	public static final byte NPC_DRIFT = 20;
	/**
	 * 0xFFFFF is 1048575, the lowest 20 bits set, the same width as NPC_DRIFT.
	 */
	public static final int NPC_MAX = 0xFFFFF;

	/**
	 * These four are assigned only in init(); when a key is missing, money and interval times
	 * default to 1000000, while limit and fast times default to 0.
	 */
	public static int HANG_UP_MONEY_TIME;// 产生收益的时间间隔
	public static int HANG_UP_INTERVAL_TIME;// 正常挂机间隔
	public static int HANG_UP_LIMIT_TIME;// 超过最大本体时间后开始衰减时间
	public static int HANG_UP_FAST_TIME;// 扫荡花费的时间

	public static final int HANG_UP_DEFUALT_STAGE = 1; //默认挂机关卡

	/**
	 * Battle state codes in order: 0 normal, 1 in battle, 2 ended.
	 */
	public final static byte STATE_NORMAL = 0;
	public final static byte STATE_BATTLE = 1;
	public final static byte STATE_END = 2;

	public final static int SUPPRESS_MIN_POWER = 1000000; // 战斗克制最小战力

	public static final int DEFAULT_LOCK_SECONDS = 10; //用于异常流程下的默认锁定时间

	/**
	 * Formation slot count of 9; FORMATION_MAX_NUMBER and MAX_ROUND_COUNT are also bytes, so all
	 * three stay within byte range.
	 */
	public static final byte FORMATION_CAPACITY = 9;
	public static final byte FORMATION_MAX_NUMBER = 5; //图腾对应的最大阵位数量
	public static final byte MAX_ROUND_COUNT = 10; // 最大回合数

	/** 第一排受到伤害回合数衰减百分比1 */
	public static float HURT_DECAY_ROW_ONE;
	/** 第一排受到伤害回合数衰减百分比2 */
	public static float HURT_DECAY_ROW_TWO;
	/** 非第一排受到伤害回合数衰减百分比1 */
	public static float HURT_DECAY_SCREEN_ONE;
	/** 非第一排受到伤害回合数衰减百分比2 */
	public static float HURT_DECAY_SCREEN_TWO;

	/**
	 * Each is config value / 100.0 with default 100, so a missing key yields 1.0 and a value of 85
	 * yields 0.85.
	 */
	public static double FIGHT_DEFENSE_COEFFICIENT_ONE;
	public static double FIGHT_DEFENSE_COEFFICIENT_TWO;
	public static double FIGHT_DEFENSE_COEFFICIENT_THREE;

	/**
	 * HIT, CRITICAL_STRIKE and CRITICAL_STRIKE1 are divided by 100.0 in init(), but HIT1 is not,
	 * so a config value of 50 gives HIT 0.5 and HIT1 50.0.
	 */
	public static double HIT;
	public static double HIT1;
	public static double CRITICAL_STRIKE;
	public static double CRITICAL_STRIKE1;
	/**
	 * Seven rate entries, each 100.
	 */
	public static final int[] ZHE_SUAN_RATE = new int[] {100, 100, 100, 100, 100, 100, 100};
	/**攻-普攻属性*/
	public static final int[] ATK_STRIKE = new int[] {1, 2, 3, 4, 8, 10, 11, 14, 20, 21};
	/**防-普攻属性*/
	public static final int[] DEF_STRIKE = new int[] {5, 6, 7, 23, 39, 56};

	/**
	 * Pet sides use positive codes 18 and 19, artifact sides negative codes -1 and -2, all held as
	 * bytes.
	 */
	public final static byte PET_ATK = 18;// 携带宠物攻方
	public final static byte PET_DEF = 19;// 携带宠物防方
	public final static byte ARTIFACT_ATK = -1;// 携带神器攻方
	public final static byte ARTIFACT_DEF = -2;// 携带神器防方

	/**
	 * Both rates default to 0 in init() when their keys are absent.
	 */
	public static int POWER_SUPPRESS_RATE;
	public static int POWER_SUPPRESS_RATE_MAX;
	/**
	 * Built in init() by splitting the "power.suppress.fight.id" string on commas ("\\," is an
	 * escaped comma in regex form); the key defaults to an empty string.
	 */
	public static List<Integer> SUPPRESS_BATTLE_TYPE;
	public final static int SPECIAL_SPELL_ADD = 1; // 特殊法术增幅比例
	public static int CAMP_SUPRESS_EFFECT;
	/**
	 * Both arrays hold each of 1 to 6 exactly once; the defence order differs from the attack
	 * order only by swapping where 1 and 2 sit.
	 */
	public final static byte[] ATK_PROFESSION_SORT = new byte[] { 3, 4, 1, 5, 2, 6 };//攻方八门顺序
	public final static byte[] DEF_PROFESSION_SORT = new byte[] { 3, 4, 2, 5, 1, 6 };//防方八门顺序

	/**
	 * Starts at 0 and is reassigned in init() with default 0, so it keeps 0 when the key is
	 * absent.
	 */
	public static int SUPPRESS_LIMIT_STAGE = 0;

	/**
	 * Filled from the key "not.check.client.result.types", split on underscores rather than
	 * commas.
	 */
	public static List<Integer> CHECK_CLIENT_RESULT_TYPES;
	public static String CLIENT_CHECK_HURT_TEST;
	public static Map<Byte, Double> CLIENT_CHECK_HURT_TYPE_TEST;

	/**
	 * Reads every configurable field from ConstantConfigProvider.getDefault() in sequence and
	 * needs no call order among them. Calling it again overwrites each field with the current
	 * config values and replaces the lists and map with newly parsed ones.
	 */
	public static void init() {
		HANG_UP_MONEY_TIME = ConstantConfigProvider.getDefault().getValue("hang.up.money.time", 1000000);
		HANG_UP_INTERVAL_TIME = ConstantConfigProvider.getDefault().getValue("hang.up.interval.time", 1000000);
		HANG_UP_LIMIT_TIME = ConstantConfigProvider.getDefault().getValue("hang.up.limit.time", 0);
		HANG_UP_FAST_TIME = ConstantConfigProvider.getDefault().getValue("hang.up.fast.time", 0);
		// Float division turns a config value of 30 into 0.3f; these keys, like the HIT and
		// CRITICAL_STRIKE ones below, pass no default to getValue.
		HURT_DECAY_ROW_ONE = ConstantConfigProvider.getDefault().getValue("hurt.decay.row.one") / 100.0f;
		HURT_DECAY_ROW_TWO = ConstantConfigProvider.getDefault().getValue("hurt.decay.row.two") / 100.0f;
		HURT_DECAY_SCREEN_ONE = ConstantConfigProvider.getDefault().getValue("hurt.decay.screen.one") / 100.0f;
		HURT_DECAY_SCREEN_TWO = ConstantConfigProvider.getDefault().getValue("hurt.decay.screen.two") / 100.0f;

		FIGHT_DEFENSE_COEFFICIENT_ONE = ConstantConfigProvider.getDefault().getValue("Fight.Defense.coefficient.one", 100) / 100.0;
		FIGHT_DEFENSE_COEFFICIENT_TWO = ConstantConfigProvider.getDefault().getValue("Fight.Defense.coefficient.two", 100) / 100.0;
		FIGHT_DEFENSE_COEFFICIENT_THREE = ConstantConfigProvider.getDefault().getValue("Fight.Defense.coefficient.three", 100) / 100.0;

		HIT = ConstantConfigProvider.getDefault().getValue("Hit") / 100.0;
		HIT1 = ConstantConfigProvider.getDefault().getValue("Hit1");
		CRITICAL_STRIKE = ConstantConfigProvider.getDefault().getValue("Critical.strike") / 100.0;
		CRITICAL_STRIKE1 = ConstantConfigProvider.getDefault().getValue("Critical.strike1") / 100.0;

		POWER_SUPPRESS_RATE = ConstantConfigProvider.getDefault().getValue("power.suppress.rate", 0);
		POWER_SUPPRESS_RATE_MAX = ConstantConfigProvider.getDefault().getValue("power.suppress.rate.max", 0);
		String temp = ConstantConfigProvider.getDefault().getValues("power.suppress.fight.id", "");
		SUPPRESS_BATTLE_TYPE = StringUtil.parseListByInt(temp, "\\,");
		CAMP_SUPRESS_EFFECT = ConstantConfigProvider.getDefault().getValue("camp.restraint.damage", 0);
		SUPPRESS_LIMIT_STAGE = ConstantConfigProvider.getDefault().getValue("power.suppress.limit.stage", 0);

		temp = ConstantConfigProvider.getDefault().getValues("not.check.client.result.types", "");
		CHECK_CLIENT_RESULT_TYPES = StringUtil.parseListByInt(temp, "\\_");

		// Kept as the raw underscore-joined string; nothing in init() parses it.
		CLIENT_CHECK_HURT_TEST = ConstantConfigProvider.getDefault().getValues("client.check.hurt.test", "2000000000_6.0_0.6_3.0_0.05_2_2.0_1.0");// 用于客户端测试的攻击结果
		// The default holds five pairs joined by "|", each key and value joined by "_", matching
		// the two separators passed to the parser below.
		temp = ConstantConfigProvider.getDefault().getValues("client.check.hurt.type.test", "6_5|15_5|17_5|18_5|19_5");
		CLIENT_CHECK_HURT_TYPE_TEST = StringUtil.parseMapByByteDouble(temp, "\\|", "\\_");
	}

	/**
	 * Codes 1 to 5 for how an attack or effect was fired.
	 */
	public interface ShotType {
		/**主动释放*/
		byte ACTIVERELEASE = 1;
		/**普通攻击*/
		byte GENERALATTACK = 2;
		/**反击*/
		byte COUNTERATTACK = 3;
		/**激活被动技能*/
		byte ACTIVATEPASSIVESKILLS = 4;
		/**当 BUFF 或减益状态触发*/
		byte BUFF = 5;
	}

	/**
	 * TYPE2 and TYPE5 have no description; the other three are commented.
	 */
	public interface PassiveType {
		/**BUFF优先*/
		int TYPE1 = 1;

		int TYPE2 = 2;
		/**被攻击后*/
		int TYPE3 = 3;
		/**减益状态*/
		int TYPE4 = 4;

		int TYPE5 = 5;
	}

	/**
	 * Codes 0 to 18, one for each counter effect; the comments give each effect with its listed
	 * chance.
	 */
	public interface BackType {
		/** 延迟伤害 00.- */
		int TYPE0 = 0;
		/** 良性法术— 01. 20% */
		int TYPE1 = 1;
		/** 自身护盾  02. 5%+物理绝对抵挡 */
		int TYPE2 = 2;
		/** 敌方减速 03. 20%*/
		int TYPE3 = 3;
		/** 良性法术— 04. 20% */
		int TYPE4 = 4;
		/** 敌方全体混乱  05. 20% */
		int TYPE5 = 5;
		/** 良性法术— 06. 20% */
		int TYPE6 = 6;
		/** 敌方沉默  07. 20% */
		int TYPE7 = 7;
		/** 良性法术— 08. 20% */
		int TYPE8 = 8;
		/** 敌方昏迷  09. 10% */
		int TYPE9 = 9;
		/** 自身大护盾 10. 3.6% */
		int TYPE10 = 10;
		/** 免疫一切负面状态  11. 2% */
		int TYPE11 = 11;
		/** 反射敌方一次法术  12. 5%+法术绝对抵挡 */
		int TYPE12 = 12;
		/** 降低自身攻击力  13. 5% */
		int TYPE13 = 13;
		/** 敌方攻击力降低  14. 20% */
		int TYPE14 = 14;
		/** 治疗自身  15. 10% */
		int TYPE15 = 15;
		/** 免疫状态（伤口撒盐除外） 16.   5% + 免疫状态（护盾除外）*/
		int TYPE16 = 16;
		/** 复活永久扩展 17.  2.5% */
		int TYPE17 = 17;
		/** 复活（仅字） 18.   2.5% */
		int TYPE18 = 18;
	}

	/**
	 * Only codes 3 and 4 are defined here.
	 */
	public interface EffectTrigerFlag{

		/** 法术攻击 */
		byte TYPE3 = 3;

		/** 自身被法术攻击 */
		byte TYPE4 = 4;
	}

	/**
	 * Codes 1 to 3 are documented; 4, 5 and 12 carry no description.
	 */
	public interface ActionType {
		/**普攻*/
		int NORMAL_ATTACK = 1;
		/** 法术*/
		int CAST_SPELL = 2;
		/**反击*/
		int BACK_ATK = 3;

		int TYPE4 = 4;

		int TYPE5 = 5;

		int TYPE12 = 12;
	}

	/**
	 * Codes are not contiguous and are not sorted: TYPE37 comes before TYPE31.
	 */
	public interface ActiveEffect {

		int TYPE11 = 11;
		/** 对自己施放一次法术  */
		int TYPE12 = 12;
		/** 2次行动 1.自身 */
		int TYPE25 = 25;
		/** 魔法无效 1.自身 */
		int TYPE26 = 26;
		/** 一次额外行动必暴击 1.自身 */
		int TYPE29 = 29;
		/** 下两次法术攻击必暴击 1.自身 */
		int TYPE30 = 30;
		/** 自身获得免疫暴击1次，在最后计算时使用 1.自身*/
		int TYPE37 = 37;
		/** 审判之日（令自身所有buff增加一回合，不包括自身） 1.自身*/
		int TYPE31 = 31;

		/** 累积怒气1.自身 */
		int TYPE56 = 56;
		/** 清除怒气1.自身 */
		int TYPE59 = 59;
		/** 净化异常状态，由于需要区分，所以单独定义 */
		int TYPE63 = 63;
		/** 自动加血 */
		int TYPE65 = 65;
		/** 自动加血 */
		int TYPE66 = 66;
		/** 自动加血 */
		int TYPE68 = 68;

		/**复活*/
		int TYPE71 = 71;
		/**摧心掌身上自动加*/
		int TYPE73 = 73;
		/**摧心掌身上自动加*/
		int TYPE74 = 74;
		/**伤口撒盐namelosss 加血标记*/
		int TYPE76 = 76;
		/**屏蔽加血移除的标记*/
		int TYPE78 = 78;
		/**刁蛮标记*/
		int TYPE79 = 79;
		/**刁蛮标记*/
		int TYPE80 = 80;
		/**补充值*/
		int TYPE81 = 81;
		/**补充值*/
		int TYPE82 = 82;
		/**刁蛮标记*/
		int TYPE83 = 83;
		/**刁蛮标记*/
		int TYPE84 = 84;
		/**刁蛮标记*/
		int TYPE85 = 85;
		/**刁蛮标记*/
		int TYPE86 = 86;
	}

	/** 属性效果类型 */
	public interface AttrEffect {
		/**
		 * Each name that also appears in BuffConstants.Effect has the same value there, so SLOW is
		 * 6 and FINAL_CURE_VAL is 111 in both.
		 */
		int POSION = 1;
		int BURN = 2;
		int FLAW = 3;
		int WEAK = 4;
		int INJURED = 5;
		int SLOW = 6;
		int BLIND = 7;
		int POWER = 8;
		int DEFANSE = 9;
		int CHAOS = 10;
		int SCATTERED = 11;
		int ACUPUNCTURE = 12;
		int VERTIGO = 13;
		int FROZEN = 14;
		int SLEEP = 15;
		int HELPLESS = 16;
		int HEALTH = 17;
		int TIAO_XIN = 18;
		int FAN_TAN = 19;
		int SWIG = 20;
		int XIAO_YAO_YOU = 21;
		int YI_JING_JING = 22;
		int BEI_JIAN = 23;
		int TIAN_DI_XIN_FA = 24;
		int SHANG_SHAN = 25;
		int FA_E = 26;
		int DOU_ZHUAN_XING_YI = 27;
		int HU_TI = 28;
		int DODGE = 29;
		int XUE_DAO_DA_FA = 30;
		int NI_XING_JING_MAI = 31;
		int MIAN_SHANG = 32;
		int BU_SI_BU_XIU = 33;
		int HAN_DU = 34;
		int DAN_QUE = 37;
		int NORMAL_ATTACK = 40;
		int SPELL_ATTACK = 41;
		int DOT = 42;
		int IMMUNE_EXPCEPTION_STATE = 43;
		int BE_HURT = 44;
		int CURE_EXTRA = 45;
		int BUFF = 46;
		int DEBUFF = 47;
		int IGNORE_REDUCE_HURTED = 51;
		int BE_HURT_VAL = 100;
		int SPELL_ATTACK_VAL = 101;
		int CURE_EXTRA_VAL = 102;
		int DOT_VAL = 103;
		int NORMAL_ATTACK_VAL = 104;
		int ROUND_RESTORE = 105;
		int ROUND_RESTORE_VAL = 106;
		int FINAL_CURE_VAL = 111;
		/**
		 * Of the 501 to 505 codes, only 503 (SPELL_CD_EFFECT) also exists in BuffConstants.Effect.
		 */
		int ZHUDONG_WULI_NEILI_SPELL_EFFECT = 501;
		int ZHUDONG_WULI_SPELL_EFFECT = 502;
		int SPELL_CD_EFFECT = 503;
		int ZHUDONG_NEILI_SPELL_EFFECT = 504;
		int SHENJI_NEILI_SPELL_EFFECT = 505;
	}

	/** 八门属性类型 */
	public interface FightSortType {
		/** 上 value1  */
		byte TYPE1 = 1;
		/** 中 value1  */
		byte TYPE2 = 2;
		/** 下 value1  */
		byte TYPE3 = 3;
		/** 开 value1  */
		byte TYPE4 = 4;
		/** 休 value1  */
		byte TYPE5 = 5;
		/** 生 value1  */
		byte TYPE6 = 6;
	}

	/**
	 * Index values for joint spells and XUANYUAN; OtherType below uses different codes, 3 and 4,
	 * for the same two features.
	 */
	public interface OtherWarIndex {
	    /**联合法术*/
	    public static final int JOINT_SPELL_ATK_0 = 50;
	    public static final int JOINT_SPELL_ATK_1 = 61;
	    public static final int JOINT_SPELL_DEF_0 = 70;
        public static final int JOINT_SPELL_DEF_1 = 81;
        /**轩辕*/
        public static final int XUANYUAN = 100;
    }

    public interface OtherType {
        /**联合法术*/
        public static final int JOINT_SPELL = 3;
        /**轩辕*/
        public static final int XUANYUAN = 4;
    }

    /**
     * Codes 0 to 4 and 11 to 24; 5 to 10 are not defined.
     */
    public interface FormationType {
        /** 上加中全加血，比例: 基础血量的值(技能配置的值)  */
        byte TYPE0 = 0;
        /** 上中下排位，中血 20%  */
        byte TYPE1 = 1;
        /** 上下排位，上下血 15%   */
        byte TYPE2 = 2;
        /** 列阵特殊 上排位，上血 10% ,  中排位，中血 10%  ,  下排位，下血 10%  */
        byte TYPE3 = 3;
        /** 列阵特殊 中排位，中血 无加成  ,  左右排位，左右血 无加成  (中物理防御万分比，中法术防御万分比)  */
        byte TYPE4 = 4;

        //中排和下排，中血 20% ，左、右两列，全体血量及防御，10%
        byte TYPE11 = 11;
        //上排和中排，中排血量及防御，10% ，  左右两列，全体血量及防御，10%
        byte TYPE12 = 12;
        //上排和中排，上排血量及防御，10% ， 中排和下排，中排血量及防御，10%
        byte TYPE13 = 13;
        //中排和下排，中排血量及防御，10% ， 下排血量及防御10%
        byte TYPE14 = 14;
        //上下两排中间平排阵，上血12% 下血12%，(上排，血量，物理攻击，法术攻击，物理防御，法术防御)
        byte TYPE15 = 15;
        //同上 且两列，另12% (血量，物理攻击，法术攻击，物理防御，法术防御)
        byte TYPE16 = 16;
        //同上 且两列，另12% (血量，物理攻击，法术攻击，物理防御，法术防御)
        byte TYPE17 = 17;
        //上下两排中间空阵，上排血量8%，下排血量8%
        byte TYPE18 = 18;
        //白虎阵（左右两排中间阵型，中排血量8%，左右两列血量8%）
        byte TYPE19 = 19;
        //七星阵，上排血量6%，中排血量6% ，下排血量6%
        byte TYPE20 = 20;
        //天罡阵，中排血量及防御，10%
        byte TYPE21 = 21;
        //朱雀阵，中排血量及防御，10%
        byte TYPE22 = 22;
        //玄武阵，上排血量及防御，10%
        byte TYPE23 = 23;
        //天地阵，中排血量及防御，10%
        byte TYPE24 = 24;
    }

    /**
     * NOT_FOUND_INDEX and EMPTY_INDEX share the value -1, so a -1 slot looks the same in both
     * cases; the target priority codes run 0 to 5.
     */
    public interface Formation{
        byte NOT_FOUND_INDEX = -1;

		byte EMPTY_INDEX = -1;

        //同列
        byte TARGET_PRIORITY_SAME_COLUMN = 0;
        //前排（相邻两列）
        byte TARGET_PRIORITY_FRONT_ROW = 1;
        //后排（相邻两列）
        byte TARGET_PRIORITY_BACK_ROW = 2;
        //控一（随机）
        byte TARGET_PRIORITY_MIDDLE_COLUMN = 3;
        //控一（随机）
        byte TARGET_PRIORITY_MIDDLE_ROW = 4;
        //控一（随机）
        byte TARGET_PRIORITY_EDGE_COLUMN = 5;
    }

	/** 收益类型 */
	public interface HangUpType {
		/** 金钱 */
		byte TYPE1 = 1;

		/** 经验 */
		byte TYPE2 = 2;
	}

	/**
	 * Battle kind codes 1 to 19, each a distinct byte.
	 */
	public interface Type {
		/** 关卡*/
		byte TYPE_STAGE = 1;
		/** 爬塔*/
		byte TYPE_CLIMB = 2;
		/** 玩家*/
		byte TYPE_PLAYER = 3;
		/** 战役*/
		byte TYPE_ERA = 4;
		/** 竞技*/
		byte TYPE_ARENA = 5;
		/** 轩辕*/
		byte TYPE_XUANYUAN = 6;
		/** 公会BOSS*/
		byte TYPE_GUILDBOSS = 7;
		/** 龙洞*/
		byte TYPE_DRAGON_CAVE = 8;
		/** 仙域*/
		byte TYPE_GUILD_FAIRYLAND = 9;
		/** 镇妖塔*/
		byte TYPE_HAOTIAN_TOWER = 10;
		/** 乱斗仙宫*/
		byte TYPE_GOD_FIGHT = 11;
		/** 王者仙境*/
		byte TYPE_TOP_FIGHT = 12;
		/** 圣域遗迹*/
		byte TYPE_RELIC = 13;

		/** 连续征战*/
		byte TYPE_LIANXU = 14;
		/** 世界*/
		byte TYPE_WORLD_BOSS = 15;
		/** 角色PK*/
		byte TYPE_ROLE_FIGHT = 16;
		/**乱斗神战*/
		byte TYPE_THEME_BOSS = 17;
		/**镇乱斗神*/
		byte TYPE_LEITAI_BOSS = 18;
		/**乱斗分身*/
		byte TYPE_GALA_MARTIAL_BOSS = 19;
	}

    /**
     * 星级
     */
    public interface Star {
        /**
         * Star ratings from 0 to 3.
         */
        byte ZERO = 0;
        byte ONE = 1;
        byte TWO = 2;
        byte THREE = 3;
    }

}
