package com.weldavan.game.general.constants;

/**
 * Resource type codes. Interface members are implicitly public static final, so entries without
 * modifiers, such as OTHER_SYCEE, are constants like the marked ones. The codes are bytes, so new
 * ones must stay within -128 to 127. The sequence skips 33, 36 to 40 and 52.
 */
public interface ResourceConstants {

	/**
	 * Nested interface members are likewise public static final. These are int codes, declared
	 * apart from the byte resource codes below.
	 */
	interface Type {
		int TYPE1 = 1;
		int TYPE2 = 2;
	}
	
	/**默认*/
	public static final byte DEFAULT_PARAM = 0;
	/**物品*/
	public static final byte GOODS = 1;
	/**武将*/
	public static final byte ROLE = 2;
	/**铜钱*/
	public static final byte COIN = 3;
	/**元宝*/
	public static final byte SYCEE = 4;
	/**等级*/
	public static final byte LEVEL = 5;
	/**君主经验*/
	public static final byte EXP = 6;
	/**武将经验*/
	public static final byte ROLE_EXP = 7;
	/**友情点*/
	public static final byte FRIEND_POINT = 8;
	/**阵营卡*/
	public static final byte CAMP_CARD = 9;
	/**VIP经验*/
	public static final byte VIP_SCORE = 10;
	
	/**仙祭*/
	public static final byte BOOM = 11;
	/**志邦*/
	public static final byte DEDICATION = 12;
	/**悬赏鼓舞令*/
	public static final byte BOUNTY_ORDER = 13;
	/**竞技场鼓舞令*/
	public static final byte ARENA_ORDER = 14;
	/**缘分*/
	public static final byte FATE = 15;
	/**日常活跃*/
	public static final byte DAILY_ACTIVE = 16;
	/**周活跃*/
	public static final byte WEEK_ACTIVE = 17;
	/**讲经*/
	public static final byte PREACH = 18;
	
	/**玄元袍*/
	public static final byte XUANYUAN_POINT = 19;

	/**玄元供奉*/
	public static final byte XUANYUAN_COIN = 20;
	/**纪英缘分点*/
	public static final byte FATE_JY = 21;

	/**令狐缘分点*/
	public static final byte FATE_LS = 22;
	/**军团贡献*/
	public static final byte GUILD_EXP = 23;
	/**浩天塔挑战券*/
	public static final byte HAOTIAN_TOWER = 24;
	/**仙缘铜钱*/
	public static final byte XIANYUAN_COIN = 25;
	/**引仙铜钱*/
	public static final byte YINXIAN_COIN = 26;
	/**问道令*/
	public static final byte WEN_DAO = 27;
	
	/**元宝*/
	byte OTHER_SYCEE = 28;
	
	/**玉玺*/
	public static final byte YU_XI = 29;
	/**竞技场币*/
	public static final byte ARENA_COIN = 30;
	/**副本-阶段*/
	byte GATE_PASS_STAGE = 31;
	/**副本-篇章*/
	byte GATE_PASS_ERA = 32;
	/**擂台赛鼓舞令*/
	byte GOLD_BOUNTY_ORDER = 34;
	/**攀登塔币*/
	byte CLIMB_COIN = 35;
	/**聚灵币*/
	byte SPIRIT_COIN = 41;
	/**鲜花币*/
	byte FLOWER_COIN = 42;
	/**巅峰商店币*/
	byte TOP_FIGHT = 43;
	/**遗迹币*/
	byte RELIC_COIN = 44;
	/**遗迹积分*/
	byte RELIC_NUM = 45;
	/**连续登陆币*/
	byte LIANXU_COIN = 46;
	/**副本-连续登陆时间*/
	byte GATE_PASS_LIANXU = 47;
	/**扫荡令*/
	byte ERA_SWEEP = 48;
	/**世界boss鼓舞令*/
	byte WORLD_BOSS = 49;
	/**珍恶币*/
	byte ZHENMO = 50;
	/**主公专属币*/
	byte THEME_ROLE_COIN = 51;
	/**天灯*/
	byte FESTIVE_LANTERN = 53;
	/**千里醉*/
	byte THOUSAND_LIQUOR = 54;
	/**无*/
	byte TYPE55 = 55;
	/**洞府-一键强化道具*/
	byte RELIC_BRAWN = 56;
	/**兽岛-积分*/
	byte BEASTS_SCORE = 57;
	/**强化值*/
	byte DRAGON_VALUE = 58;
	/**强化值（临时）*/
	byte DRAGON_VALUE_TEMP = 59;
	
}
