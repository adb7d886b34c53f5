/*
 * Holds integer codes that tag log records by game feature, plus INIT 0 and DISCARD -1. Most codes
 * have seven digits, and the leading digit separates the groups in use here: 1 for basic player
 * data and resources, 2 for growth systems such as stage, equipment and practice, 3 for formation,
 * recruit and missions, 4 for gifts and recharge events, 5 for ranks, guild and competitive modes,
 * 6 for chat, shop and friends, and 9 for mail, notices, adverts and unsubscribe. As interface
 * fields, these are implicitly public static final compile-time constants, so their values are
 * inlined into the classes that use them, and those classes must be recompiled when a value
 * changes.
 */
package com.weldavan.game.user.service;

/**
 * 
 * 类描述：日志标记代码
 */
public interface LogicCode {
	
	/** 初始化代码*/
	public static final int INIT = 0;
	/** 疑似违规数据*/
	public static final int DISCARD = -1;
	
	/** 个人信息 */
	public static final int PLAYER = 1000101;
	/** 个人其他信息 */
	public static final int PLAYER_INFO = 1000102;
	/** 资源恢复 */
	public static final int PLAYER_RECOVERY = 1000201;
	/** 恢复体力消耗道具 */
	public static final int PLAYE_RRECOVER_GOODS = 1000202;
	/** 资源购买 */
	public static final int PLAYER_RESOURCE_PURCHASE = 1000203;
	/** 周末狂欢 */
	public static final int WEEKEND_CARNIVAL = 1000301;
	
	/** 个人-经验恢复 */
	public static final int PLAYER_EXPERIENCE = 2000101;
	/** 玩家关卡 */
	public static final int PLAYER_STAGE = 2000201;
	/** 个人-登天 */
	public static final int PLAYER_CLIMB = 2000301;
	/** 个人-挂机 */
	public static final int PLAYER_HANGUP = 2000401;
	
	/** 个人-灵器 */
	public static final int PLAYER_ARTIFACT = 2001101;
	
	/** 个人-角色灵器 */
	public static final int PLAYER_ROLE_ARTIFACT = 2001102;
	
	/** 个人-角色 */
	public static final int PLAYER_ROLE = 2001201;
	
	/** 个人-道具 */
	public static final int PLAYER_GOODS = 2001301;
	
	/** 个人-装备 */
	public static final int PLAYER_EQUIP = 2001401;
	
	/** 个人-切磋 */
	public static final int PLAYER_FRAME = 2001501;
	
	/** 个人-天书 */
	public static final int PLAYER_SKY_BOOK = 2001601;
	
	/** 个人-神器 */
	public static final int PLAYER_GOD_WARE = 2001701;
	
	/** 个人-天命 */
	public static final int PLAYER_DESTINY_GRID = 2001801;
	
	/** 个人-宿命 */
	public static final int PLAYER_DESTINY_FATE = 2001901;
	
	/** 个人-合击 */
	public static final int PLAYER_JOINT_SPELL = 2002001;
	
	/** 个人-修炼 */
	public static final int PLAYER_PRACTICE = 2002101;
	
	/** 个人-器魂 */
	public static final int PLAYER_SPIRIT = 2002201;
	
	/** 个人-奇遇 */
	public static final int PLAYER_ADVENTURE_NEWS = 3000101;
	
	/** 个人-角色纪事 */
	public static final int PLAYER_ROLE_RECORD = 3000201;
	
	/** 个人-角色回忆录 */
	public static final int PLAYER_ROLE_MEMOIRS = 3000301;
	
	/** 个人-阵型 */
	public static final int PLAYER_FORMATION = 3000401;
	
	/** 个人-预设阵型 */
	public static final int PLAYER_PRESETS_FORMATION = 3000501;
	
	/** 个人-抽将 */
	public static final int PLAYER_RECRUIT = 3000601;
	
	/** 个人-抽将(卡斯特) */
	public static final int PLAYER_CASTOR = 3000602;
	
	/** 个人-调查问卷 */
	public static final int PLAYER_QUESTIONNAIRE = 3000701;
	
	/** 个人-契约 */
	public static final int PLAYER_CONTRACT = 3000801;
	
	/** 个人-特权 */
	public static final int PLAYER_PRIVILEGE = 3000802;
	
	/** 个人-任务 */
	public static final int PLAYER_MISSION = 3000901;
	
	/** 个人-传道 */
	public static final int PLAYER_PREACH_AREA = 3001001;
	
	/** 个人-限时礼包 */
	public static final int PLAYER_TIME_LIMIT_GIFT = 4000101;
	
	/** 个人-特权礼包 */
	public static final int PLAYER_DAY_GIFT = 4000201;
	
	/** 个人-周月礼包 */
	public static final int PLAYER_WEEK_MONTH_GIFT = 4000202;
	
	/** 个人-逍遥令礼包 */
	public static final int PLAYER_XIAO_YAO_GIFT = 4000301;
	
	/** 个人-目标奖励 */
	public static final int PLAYER_TARGET_REWARD = 4000401;
	
	/** 个人-功能仙册 */
	public static final int PLAYER_FUNC_XIANCE = 4000501;
	
	/** 个人-合服消费送神灵 */
	public static final int PLAYER_GOD_BABY = 4000601;
	
	/** 个人-七日登陆 */
	public static final int PLAYER_SENVEN_DAY = 4000701;

	/** 个人-首充 */
	public static final int PLAYER_FIRST_RECHARGE = 4000801;
	
	/** 个人-成长基金 */
	public static final int PLAYER_GROW_FUND = 4000901;
	
	/**	个人-通行证 */
	public static final int PLAYER_GATE_PASS = 4001001;
	
	/** 个人-炼妖 */
	public static final int PLAYER_PRACTICE_MISSION = 4001101;
	
	/**	角色成长基金 */
	public static final int PLAYER_ROLE_FUND = 4001201;
	
	/**	角色返利任务 */
	public static final int PLAYER_REBATE_MISSION = 4001301;
	
	/**	月基金 */
	public static final int PLAYER_MONTH_FUND= 4001401;
	
	/**	角色提升品质任务 */
	public static final int PLAYER_UPQUALITY_MISSION = 4001501;
	
	/**	散仙任务 */
	public static final int PLAYER_WANDERING_MISSION = 4001601;
	
	/**	充值累计送 */
	public static final int PLAYER_RECHARGE_TOTAL = 4001701;
	
	/**	充值-兑换活动 */
	public static final int PLAYER_EXCHANGE_ACTIVITY = 4001801;
	/**
	 * Shares the 40018 prefix with PLAYER_EXCHANGE_ACTIVITY and ends in 02, making it the second
	 * code in that block. Related entries can end in 02 or 03, not only 01, so lookups should
	 * compare exact values.
	 */
	public static final int PLAYER_EXCHANGE_DROP_ACTIVITY = 4001802;
	/**
	 * Takes the third slot, 03, in the same 40018 block. Any new code added here should use a
	 * value that no other constant in this interface already holds.
	 */
	public static final int PLAYER_GIFT_ACTIVITY = 4001803;
	
	/**	充值-夺宝活动 */
	public static final int PLAYER_BOX_ACTIVITY = 4001901;
	
	/**	充值-天机盘活动 */
	public static final int PLAYER_TIANJI_ROULETTE = 4002001;
	
	/**	充值-充值送角色(会换的活动) */
	public static final int PLAYER_THEME_ROLE = 4002101;
	/**	充值-主题抽将 */
	public static final int PLAYER_THEME_RECRUIT = 4002102;
	
	/**	充值-神灵祈愿*/
	public static final int PLAYER_PRAY = 4002201;
	
	/**	充值-角色兑换 */
	public static final int PLAYER_ROLE_EXCHANGE = 4002301;
	
	/**	每日签到 */
	public static final int PLAYER_DAILY_SIGN = 4002401;
	
	/**	充值-角色战力活动 */
	public static final int PLAYER_ROLE_FIGHT_ACTIVITY = 4002501;
	
	/**	充值-期限抽将 */
	public static final int PLAYER_LIMIT_TIME_RECRUIT = 4002601;
	
	/**	充值-期限抽将(新) */
	public static final int PLAYER_LIMIT_TIME_RECRUIT_NEW = 4002602;
	
	/**	通用抽将 */
	public static final int PLAYER_UNLIMIT_RECRUIT = 4002603;
	
	/**	论道酒试炼 */
	public static final int PLAYER_WINE_BATTLE = 4002701;
	/** 擂台试剑 */
	public static final int PLAYER_LEITAI_BATTLE = 4002702;
	/**	派对-论剑天下*/
	public static final int PLAYER_GALA_MONOPOLY = 4002703;
	/**	派对-每日签到*/
	public static final int PLAYER_GALA_LOGIN = 4002704;
	/**	派对-派对礼包*/
	public static final int PLAYER_GALA_GIFT = 4002705;
	/**	派对-仙晶兑换*/
	public static final int PLAYER_GALA_EXCHANGE = 4002706;
	/**	派对-派对任务*/
	public static final int PLAYER_GALA_MISSION = 4002708;
	/**	派对-消费送返利*/
	public static final int PLAYER_GALA_CONSUME_REBATE = 4002709;
	/**	派对-武神试炼*/
	public static final int PLAYER_GALA_MARTIAL_BOSS = 4002710;
	/**	派对-斗战异兽*/
	public static final int PLAYER_GALA_BEASTS = 4002711;
	/**	首次活动*/
	public static final int PLAYER_FIRST_ACTIVITY = 4002801;
	
	/**	美梦成真活动*/
	public static final int PLAYER_DREAM_EVENT = 4002901;
	/**	命运池塘*/
	public static final int PLAYER_DESTINY_FISH = 4003001;
	
	/**	话前明月积分兑换*/
	public static final int PLAYER_HQMR_SCORE = 4004001;
	/**	话前明月红包礼包兑换*/
	public static final int PLAYER_HQMR_GIFT = 4004002;
	
	/**	泉点桃歌积分活动*/
	public static final int PLAYER_QDTG_SCORE = 4005003;
	/**	泉点桃歌礼包兑换*/
	public static final int PLAYER_QDTG_GIFT = 4005004;
	
	/**	五行遮蔓活动*/
	public static final int PLAYER_WXZM_GIFT = 4006001;
	
	/**	回归活动*/
	public static final int PLAYER_HUIGUI_ACT = 4007001;

	
	/** 排行榜 */
	public static final int RANK = 5000101;
	
	/** 开服促销排行榜 */
	public static final int OPEN_RANK = 5000102;
	
	/** 天道 */
	public static final int ROAD = 5000201;
	
	/** 公会 */
	public static final int GUILD = 5000301;
	
	/** 竞技场 */
	public static final int PLAYER_ARENA = 5000401;
	
	/** 玄元塔 */
	public static final int PLAYER_XUANYUAN = 5000501;
	
	/** 炼金 */
	public static final int GUILD_WISH = 5000601;
	
	/** 公会-仙界 */
	public static final int GUILD_FAIRY_LAND = 5000701;
	
	/** 公会-福利赠送 */
	public static final int GUILD_GIVE = 5000801;
	
	/** 公会-BOSS */
	public static final int GUILD_BOSS = 5000901;
	
	/** 公会-攻城 */
	public static final int GUILD_SIEGE = 5001001;
	
	/** 公会-遗迹探险 */
	public static final int GUILD_RELIC = 5001101;
	
	/** 个人-连胜 */
	public static final int PLAYER_LIANXU = 5001201;
	
	/** 个人-跨服 */
	public static final int PLAYER_CROSS_STATE = 5001301;
	
	/** 世界BOSS  */
	public static final int WORLD_BOSS = 5001401;
	
	/** 夺神大战 */
	public static final int GOD_FIGHT = 5001501;
	
	/** 巅峰对决 */
	public static final int TOP_FIGHT = 5001701;
	
	/** 龙穴 */
	public static final int DRAGON_CAVE = 5001801;
	
	/** 浩天塔 */
	public static final int HAOTIAN_TOWER = 5001901;
	
	/** 封神演义-部落阵营 打榜处理 */
	public static final int ROLE_DIVIDE = 5002001;

	/** 天界聊天 */
	public static final int CHAT = 6000101;
	
	/** 个人- 商店*/
	public static final int PLAYER_SHOP = 6000201;
	
	/** 个人- 朋友*/
	public static final int PLAYER_FRIEND = 6000301;
	
	/** 个人-禁神*/
	public static final int PLAYER_ERA = 6000401;

	/** 个人- 区服邮件*/
	public static final int PLAYER_SERVER_MAIL = 9000101;

	/** 个人- 邮件*/
	public static final int PLAYER_MAIL = 9000201;
	
	/** 公告 */
	public static final int NOTICE = 9000301;
	
	/** 广告 */
	public static final int ADVERT = 9000401;
	
	/** 退订处理 */
	public static final int UNSUBSCRIBE = 9000501;
}
