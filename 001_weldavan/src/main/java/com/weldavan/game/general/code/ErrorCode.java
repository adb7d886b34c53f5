/*
 * Defines the numeric result codes used across the game server as compile-time constants, grouped
 * into nested interfaces with one interface per feature. The top-level codes are shared: 0 means
 * success, small positive values are common failures, and -112 to -127 are login and platform
 * failures. Each nested interface sets a MODULE base and numbers its codes as MODULE plus a small
 * offset. For example, Mail's base 0x100 * 14 = 3584 makes NOT_FOUND_MAIL 3585. All fields are
 * implicitly public static final and are inlined into callers at compile time, so changing a value
 * means recompiling every caller.
 */
package com.weldavan.game.general.code;

/**
 * 错误码
 * 
 */
public interface ErrorCode {

	/* ================ 通用 ================ */

	/** 成功 */
	short OK = 0;

	/** 参数错误 */
	short ERROR_PARAMETER = 1;

	/**		传递参数为空		*/
	short ERROR_EMPTY = 2;

	/**		配置错误			*/
	short ERROR_CONFIG = 3;
	
	/**		特殊字符		*/
	short SPECIAL_CHARACTER = 4;

	/**		敏感词		*/
	short SENSITIVE_WORD = 5;
	
	/**		存在同名		*/
	short EXIST_NAME = 6;
	
	/**		条件不足	*/
	short CONDITIONS_NOT_MET = 7;
	
	/**		未发生改变	*/
	short NOT_CHANGE = 8;
	
	/**		不在时间内	*/
	short NOT_OPEN_TIME = 9;
	
	/**		系统未开启	*/
	short FUNCTION_NOT_OPEN = 10;
	
	/**		次数不足	*/
	short NUMBER_NOT_ENOUGH = 11;

	/**		购买次数不足		**/
	short BUY_NUMBER_NOT_ENOUGH = 12;
	
	/**		已领取过奖励	**/
	short REWARD_RECEIVE = 13;
	
	/**		阵营错误				**/
	short CAMP_ERROR = 14;
	
	/**		不可执行			**/
	short NOT_EXEC = 15;
	
	/**		等级不足				**/
	short LEVEL_NOT_ENOUGH = 16;
	
	/**		不能自己进行			**/
	short NOT_SELF = 17;
	
	/**		消息最大长度			**/
	short CONTEXT_LENGTH = 18;
	
	/**		消息不能为空			**/
	short CONTEXT_NOT_EMPTY = 19;
	
	/**		功能未解锁			**/
	short FUNCTION_NOT_UNLOCK = 21;

	/**		暂无奖励在可领取			**/
	short NOT_RECEIVE_REWARD = 22;

	/**		阵法激活中				**/
	short FORMATION_LOCK = 23;
	/**		道具不足				**/
	short ITEM_NOT_ENOUGH = 24;	
	/**		玩家信息错误，没有该玩家	**/
	short PLAYER_INFO_ERROR = 25;
	/** 	跨服功能未开放			**/
	short CROSS_NOT_OPEN = 26;
	/** 	跨服功能处理状态关闭			**/
	short CROSS_STATUS_CLOSE = 27;
	/** 	东西丢失，没有生成			**/
	short LOST_NULL = 28;
	/** 	秘籍未开启			**/
	short MIJI_NOT_OPEN = 29;
	/** 	秘籍未找到		**/
	short MIJI_NOT_FOUND = 30;
	/**		服务器没有找到	**/
	short SERVER_NOT_FOUND = 31;
	/**		服务器组没有找到	**/
	short GROUP_NOT_FOUND = 32;
	/**		常量错误	**/
	short CONSTANT_ERROR = 33;
	/**		数量配置错误	**/
	short NUMBER_CONFIG_ERROR = 34;
	/**		正在注册中		**/
	short REGISTING = 35;
	/**		繁忙		**/
	short BUSY = 36;
	/**		活动已经过	**/
	short ACTIVITY_TIME_OUT = 37;
	/**				身份不能修改	**/
	short IDENTITY_NOT_MODITY = 38;
	
	/**				VIP等级不足	**/
	short VIP_LEVEL_NOT_ENOUGH = 39;
	
	/**				开服天数不足	**/
	short OPEN_DAY_NOT_ENOUGH = 40;
	/**		    活动未开启	        **/
	short ACTIVITY_NOT_START = 41;
	/**		    英雄，战术,战术队不匹配和合理	        **/
	short STRACTEGY_NOT_MATCH = 42;
	/***************************** 平台独有	****************************/
	/**		获取跨服列表失败	**/
	short SERVER_LIST = -112;
	/**		包含外挂数据	**/
	short CHEAT = -113;
	/**		热用户不可登陆	**/
	short HOT_NOTICE = -114;
	/**		停服		**/
	short STOP_SERVER = -115;	
	
	/**		平台登陆类型错误	**/
	short AUTH_TYPE_ERROR = -116;
	
	/**		未找到账号	**/
	short NOT_FOUND_ACCOUNT = -117;
	
	/**		未找到激活码对应账号	**/
	short NOT_FOUND_ACCOUNT_CODE = -118;
	
	/**		激活码已使用	**/
	short USE_ACCOUNT_CODE = -119;
	
	/**		必须使用激活码	**/
	short NEED_ACCOUNT_CODE = -120;
	
	/**		已登入到其他区服,不能再登入	**/
	short OTHER_LOGIN = -121;
	
	/**		关闭功能--您已经输入过激活码	**/
	short REGIT_CLOSE =  -122;
	
	/**	 服务端连接sockect失败	**/
	short SOCKET_NOT_CONNECT = -123;
	
	/**	 验证玩家失败	**/
	short USER_VAILD_FAIL = -124;
	
	/**	 账号达到注册上限	**/
	short USER_REGIST_LIMIT = -125;
	
	/**	 人达到上限 	**/
	short SERVER_USER_FULL = -126;
	
	/**	 未知异常 	**/
	short UNKNOW_EXCEPTION = -127;
	
	// ======================= 通用end ================================
	
	/** =================== 玩家 ===================  **/
	interface User {
		/** 模块 */short MODULE = 0x100;

		/** 非法uid */short INVAL_UID = MODULE + 1;
		/** 注册服已关 	 */short REGIT_CLOSE = MODULE + 2;
		/** 数据库异常 */short DB_EXCEPTION = MODULE + 3;
		/** 主键重复 */short DUPLICATE_KEY = MODULE + 4;
		/** 数据库连接异常	 */short DB_CONNECT_FAIL = MODULE + 5;
		/** 玩家列表已满 */ short PLAYER_LIST_IS_FULLY = MODULE + 6;
		/** 服务器拒绝服务 */ short SERVER_REFUSE_SERVICE = MODULE + 7;
		/** 达到最大注册数量上限  */short HAS_MAX_REGISTER_COUNT = MODULE + 8;
		/** 达到最大登录上限  */short HAS_MAX_LOGIN_COUNT = MODULE + 9;
		/** 服务器维护中 */ short SERVER_KEEP = MODULE + 10;
		/** 服务器还没有开启注册 */ short SERVER_NOT_OPEN_TIME = MODULE + 11;
		/** 不能登入本区服务器 */ short NOT_BELONG_MERGE_SERVER_IDS = MODULE + 12;
		/** 帐号被封号	*/short BAN = MODULE + 13;
		/** 没有找到框架	*/ short NOT_FOUND_FRAME = MODULE + 14;
		/** 找不到玩家	*/ short NOT_FOUND_USER = MODULE + 15;
		

		/*** ===================道具不足===================     ***/
		/** 武将数量不足*/short ROLE_NUM_NOT_ENOUGH = MODULE + 16;
		/** 武将经验不足  */short ROLE_EXP_NOT_ENOUGH = MODULE + 17;
		/** 金币不足*/short COIN_NOT_ENOUGH = MODULE + 18;
		/** 元宝不足*/short SYCEE_NOT_ENOUGH = MODULE + 19;	
		/** 等级不足 */short LEVEL_NOT_ENOUGH = MODULE + 20;
		/** 友情点不足 */short FRIEND_POINT_NOT_ENOUGH = MODULE + 21;
		/** 招募令不足 */short CAMP_CARD_NOT_ENOUGH = MODULE + 22;
		/** vip积分不足 */short VIP_SCORE_NOT_ENOUGH = MODULE + 23;
		/** 燃爆点不足 */short BOOM_NOT_ENOUGH = MODULE + 24;
		/** 贡献度不足 */short DEDICATION_NOT_ENOUGH = MODULE + 25;
		/** 赏金令不足 */short BOUNTY_ORDER_NOT_ENOUGH = MODULE + 26;
		/** 竞技令不足 */short ARENA_ORDER_NOT_ENOUGH = MODULE + 27;
		/** 缘分点不足 */short FATE_NOT_ENOUGH = MODULE + 28;
		/** 日常活跃度不足 */short DAILY_ACTIVE_NOT_ENOUGH = MODULE + 29;
		/** 周常活跃度不足 */short WEEK_ACTIVE_NOT_ENOUGH = MODULE + 30;
		/** 传教点不足 */short PREACH_NOT_ENOUGH = MODULE + 31;
		/** 轩辕点不足 */short XUANYUAN_POINT_NOT_ENOUGH = MODULE + 32;
		/** 轩辕点币不足 */short XUANYUAN_COIN_NOT_ENOUGH = MODULE + 33;
		/** 既有（禁令）不足 */short FATE_JY_NOT_ENOUGH = MODULE + 34;
		/** 灵石（禁令）不足 */short FATE_LS_NOT_ENOUGH = MODULE + 35;
		/** 昊天挑战次数不足 */short HAOTIAN_CHALLENGE_NOT_ENOUGH = MODULE + 36;
		/** 仙元币不足 */short XIANYUAN_COIN_NOT_ENOUGH = MODULE + 37;
		/** 隐仙币不足 */short YINXIAN_COIN_NOT_ENOUGH = MODULE + 38;
		/** 问道点不足  */short WEN_DAO_NOT_ENOUGH = MODULE + 39;
		/** 自定义的元宝不足*/short OTHER_SYCEE_NOT_ENOUGH = MODULE + 40;
		/** 玉玺不足*/short YUXI_NOT_ENOUGH = MODULE + 41;
		/** 乡火不足*/short XIANGHUO_NOT_ENOUGH = MODULE + 42;
		/** 竞技币不足*/short ARENA_COIN_NOT_ENOUGH = MODULE + 43;
		/** 主线关卡进度不足*/short GATE_PASS_STAGE_NOT_ENOUGH = MODULE + 44;
		/** 主线关卡时代进度不足 */short GATE_PASS_ERA_NOT_ENOUGH = MODULE + 45;
		/** 金币赏金令不足 */short GOLD_BOUNTY_ORDER_NOT_ENOUGH = MODULE + 46;
		/** 西天币不足  */short CLIMB_COIN_NOT_ENOUGH = MODULE + 47;
		/** 灵气不足  */short SPIRIT_COIN_NOT_ENOUGH = MODULE + 48;
		/** 巅峰点不足  */short TOPFIGHT_NOT_ENOUGH = MODULE + 49;
		/** 繁花币不足  */short FLOWER_COIN_NOT_ENOUGH = MODULE + 50;
		/** 上古遗迹币不足  */short RELIC_COIN_NOT_ENOUGH = MODULE + 51;
		/** 上古遗迹征伐令不足  */short RELIC_NUM_NOT_ENOUGH = MODULE + 52;
		/** 临墟币不足  */short LIANXU_COIN_NOT_ENOUGH = MODULE + 53;
		/** 临墟功能，通行证不足  */short LIANXU_GATA_PASS_NOT_ENOUGH = MODULE + 54;
		/** 扫荡令不足  */short ERA_SWEEP_NOT_ENOUGH = MODULE + 55;
		/** 世界BOSS道具不足  */short WORLDBOSS_NOT_ENOUGH = 56 + MODULE;
		/** 真魔币不足  */short ZHENMO_NOT_ENOUGH = 57 + MODULE;
		/** 主题武将币不足  */short THEME_ROLE_COIN_NOT_ENOUGH = 58 + MODULE;
		/** 千年美酒不足  */short THOUSAND_LIQUOR_NOT_ENOUGH = 59 + MODULE;
		/** 节日灯笼不足  */short FESTIVE_LANTERN_NOT_ENOUGH = 60 + MODULE;
		/** 遗迹争锋征伐令不足  */short RELIC_BRAWN_NOT_ENOUGH = 61 + MODULE;
		/** 宝物积分不足  **/ short BEASTS_SCORE_NOT_ENOUGH = MODULE + 62;
		/** 龙晶石不足 **/ short DRAGON_NOT_ENOUGH = MODULE + 63;

		// =====其他
		/*** 不能更改称号  */short DESIGNATION_LIMIT = MODULE + 248;
		/*** 达到改名卡的使用上限 */short UNSUBSCRIBE_LIMIT = MODULE + 249;
		/*** 背包空格不足 */short ROLE_PACK_NOT_ENOUGH = MODULE + 250;
		/*** 物品数量上限 */short GOODS_NUMBER_LIMIT = MODULE + 251;
		/*** 设置新名称不能与原来的名称一样 */short NAME_NOT_CHANGE = MODULE + 252;
		// ====注销
		/** 已注销,请到登录界面进行撤销 */short UNSUBSCRIBE = MODULE + 253;
		/** 注销已被列入已被列入待删除名单,到期后将被删除,请谨慎操作 */short UNSUBSCRIBE_CDTIME = MODULE + 254;
		/** 撤销失败,请检查后再提交 */short CANCEL_UNSUBSCRIBE_FAIL = MODULE + 255;
	}
	
	/** =================== 战斗 ===================  **/
	interface Battle {
		/** 模块 */short MODULE = 0x500;
		
		/** 没有找到对应的阶段 */short STAGE_TEMPLATE_NOT_FOUND = MODULE + 1;
		/** 上一个阶段还没有通过 */short PREV_STAGE_NOT_PASSED = MODULE + 2;
		/** 没有开启对应功能找不到战斗单元，不能进入 */short UNIT_NOT_FOUND = MODULE + 3;
		
		/** 战斗记录不存在 */short BATTLE_NOT_FOUND = MODULE+4;
		
		/** 挂机不存在 */short HANG_UP_NOT_FOUND = MODULE + 5;
		/** 开启挂机时间不足 */short HANG_UP_TIME_NOT_ENOUGH = MODULE + 6;
		/** 关卡错误 */short STAGE_ERROR = MODULE + 7;
		/** 快速挂机次数不够 */short FAST_NUM_NOT_ENOUGH = MODULE + 8;
		/** 关卡已通过 */short IS_PASS = MODULE + 9;

		/** 没有战斗信息  */
		short NOT_FOUND_BATTLE_RECORD = MODULE + 10;

		/** 没有战斗视频  */
		short NOT_FOUND_BATTLE_VIDEO = MODULE + 11;

		/** 战斗信息在保存中 */
		short BATTLE_VIDEO_CREATEING = MODULE + 12;
		
		/** 战斗记录、视频不存在 */short BATTLE_NOT_RECORD = MODULE + 13;

		/** 关卡未通过 */ short STAGE_NOT_PASS = MODULE + 14;
		
		/** 战报协议异常  */
		short INVALIDATE_ROUND_COUNT = MODULE + 50;
		/**
		 * Battle's base is 0x500 = 1280, so this code is 1331. The run of codes without labels
		 * from here to UNIT_ALREADY_DIE (1338) continues the block that INVALIDATE_ROUND_COUNT
		 * opens at MODULE + 50 (1330).
		 */
		short FIGHT_ACTION_LIST_IS_NULL = MODULE + 51;
		/**
		 * 1332, one above the null-list code at 1331. A caller can therefore tell a missing action
		 * list from an empty one by the code alone.
		 */
		short FIGHT_ACTION_LIST_IS_EMPTY = MODULE + 52;
		/**
		 * 1333. The FROM and TARGET position codes sit on the adjacent offsets 53 and 54.
		 */
		short INVALIDATE_ACTION_FROM_POSITION = MODULE + 53;
		short INVALIDATE_ACTION_TARGET_POSITION = MODULE + 54;
		/**
		 * 1335, the target-side counterpart of ACTION_UNIT_NOT_FOUND, which follows at 1336.
		 */
		short TARGET_UNIT_NOT_FOUND = MODULE + 55;
		short ACTION_UNIT_NOT_FOUND = MODULE + 56;
		short INVALIDATE_UNIT = MODULE + 57;
		/**
		 * 1338, the last code of the run that starts at offset 50. The next group starts again at
		 * MODULE + 59 under its own heading, so offsets 50 to 58 form one unbroken range.
		 */
		short UNIT_ALREADY_DIE = MODULE + 58;
		
		/** 攻击目标列表数量异常 */
		short TARGET_LIST_COUNT_IS_EMPTY = MODULE + 59;
		/**
		 * 1340 (1280 + 60). It comes one after TARGET_LIST_COUNT_IS_EMPTY at 1339, so the
		 * empty-list case and the wrong-count case stay distinct values.
		 */
		short INVALIDTE_TARGET_LIST_COUNT = MODULE + 60;
		short INVALIDATE_TARGET_UNIT = MODULE + 61;
		/**
		 * 1342 (1280 + 62), the last target-check code. The skill codes begin at 1343 under the
		 * next heading.
		 */
		short INVALIDATE_NORMAL_ATTACK_EFFECT_VALUE = MODULE + 62;

		/** 技能异常 */
		short HAVE_NOT_LEARN_SPELL = MODULE + 63;
		/**
		 * 1344. This run of short codes continues to INVALIDATE_ACTIVE_EFFECT_VALUE at 1351, and
		 * LIMIT_TO_CAST_SPELL at 1352 is the last short-typed Battle constant.
		 */
		short CAN_NOT_CAST_SPELL_YET = MODULE + 64;
		short NOT_ENOUGH_ENERGY = MODULE + 65;
		/**
		 * 1346 (1280 + 66).
		 */
		short BATTLE_ALREADY_END = MODULE + 66;
		short INVALIDATE_SPELL_EFFECT_VALUE = MODULE + 67;
		/**
		 * 1348. It is a separate value from STATE_TRIGGER_RATE_IS_ZERO below, which is 1354.
		 */
		short SPELL_STATE_RATE_IS_ZERO = MODULE + 68;
		/**
		 * 1349 (1280 + 69).
		 */
		short HAVE_NOT_STATE_FOR_19 = MODULE + 69;
		short INVALIDATE_PASSIVE_EFFECT_VALUE = MODULE + 70;
		/**
		 * 1351. From MODULE + 73 onward the Battle constants are declared int. Their values still
		 * fit in a short, so assigning one to a short variable compiles as a constant conversion.
		 * Passing one where a short parameter is expected does not compile without a cast.
		 */
		short INVALIDATE_ACTIVE_EFFECT_VALUE = MODULE + 71;
		/**  技能限制 */
		short LIMIT_TO_CAST_SPELL = MODULE + 72;
		/**  状态模板未找到 */
		int STATE_TEMPLATE_NOT_FOUND = MODULE + 73;
		/**  状态触发概率为0 */
		int STATE_TRIGGER_RATE_IS_ZERO = MODULE + 74;
		/**  技能触发参数错误*/
		int INVALIDATE_STATE_TRIGGER_INFO = MODULE + 75;
		/**  技能列表找不到*/
		int STATE_LIST_IS_NULL = MODULE + 76;
		/**  该单位身上没有这个技能 */
		int HAVE_NOT_STATE_HOLD = MODULE + 77;
		/**  去掉技能找不到原技能 */
		int HAVE_NOT_STATE_FOR_30 = MODULE + 78;
		/**  敌方未死亡 */
		int HAVE_ENEMY_NOT_DIE = MODULE + 79;

		/** 释放技能cd不安全 */int SPELL_CD_ERROR = MODULE + 80;
		/** 北通用绑定到了非北技能上 */int NORTH_POWER_ERROR = MODULE + 81;
		/** 转职死亡时找不到关联buff */int TARGET_CONN_UNIT_NOT_FOUND = MODULE + 82;
		/** 转职无敌  找不到buff */int CAN_NOT_FIND_CONN_BUFF = MODULE + 83;
		/** 原地召唤  */int CAN_POS_SUMMOND = MODULE + 84;
		/**  转职关联的 攻击对象死亡*/int CONN_HURT_TARGET_ERROR = MODULE + 85;
		/** 原地召唤时单位存活  */int CAN_POS_SUMMOND_ILIVE = MODULE + 86;
		/** 释放技能数量 */int SPELL_NUMBER_ERROR = MODULE + 87;
		/** 转职法术  */int CONN_ERROR = MODULE + 88;
		/** 伤害错误 */int HURT_ERROR = MODULE + 89;
		/** 伤害异常 */int HURT_EXCEPTION = MODULE + 90;

	}
	
	/**
	 * 武将模块
	 */
	interface Role {
		/** 模块 */
		short MODULE = 0x200;
		/** 武将不存在 */
		short NOT_FOUND_ROLE = MODULE + 1;
		/** 源阵容未空 */
		short FORMATION_NOT_NULL = MODULE + 2;
		/** 目标阵容必须为空  */
		short TARGET_FORMATION_NOT_NULL = MODULE + 3;
		/** 阵容角色已满 */
		short FORMATION_ROLE_LIMIT = MODULE + 4;
		/** 已被设置成阵容 */
		short IS_FORMATION = MODULE + 5;
		/** 已达最大等级  */
		short MAX_LEVEL = MODULE + 6;
		/** 已达最大品质  */
		short MAX_QUALITY = MODULE + 7;
		/** 消耗类型错误  */
		short CONSUME_TYPE_ERROR = MODULE + 8;
		/** 品质错误 */
		short CONSUME_QUALITY_ERROR = MODULE + 9;
		/** 背包不足 */
		short ROLE_PACK_LIMIT = MODULE + 10;
		/** 非编制内不能招募  */
		short RECRUIT_NUM_NOT_ENOUGH = MODULE + 11;
		/** 阵营未开启 */
		short IS_LOCK_CAMP = MODULE + 12;
		/** 解锁阵营未完成  */
		short UNLOCK_CAMP = MODULE + 13;
		/** 仙玉未激活  */
		short NOT_LINK = MODULE + 14;
		/** 仙玉激活 */
		short HAS_LINK = MODULE + 15;
		/** 已满足激活品质  */
		short NOT_LINK_QUALITY = MODULE + 16;
		/** 未找到指定仙玉  */
		short NOT_FOUND_LINK = MODULE + 17;
		/** 非洗炼状态  */
		short NOT_WASHING = MODULE + 18;
		/** 洗炼状态 */
		short NEED_WASHING = MODULE + 19;
		/** 未转生  */
		short NOT_REBORN = MODULE + 20;
		/** 角色不可分解 */
		short NOT_DECOMPOSE = MODULE + 21;
		/** 天书不可升级 */
		short BOOKS_NOT_UPLEVEL= MODULE + 22;
		/** 殊途同归天书已最大等级  */
		short BOOKS_MAX_LEVEL = MODULE + 23;
		/** 未收集该武将面具  */
		short ROLE_NOT_COLLECT = MODULE + 24;
		/** 该武将未解锁  */
		short ROLE_IS_LOCK = MODULE + 25;
		/** 武将未激活连用 */
		short ROLE_NOT_JOINT_SPELL = MODULE + 26;
		/** 武将未获得  */
		short ROLE_NOT_GAIN = MODULE + 27;
		/** 共鸣已激活   */
		short ROLE_JOINT_SPELL_ACTIVE = MODULE + 28;
		/** 升品功能未开启   */
		short UP_ROLE_QUALITY_CLOSE = MODULE + 29;
		/** 转生功能未开启   */
		short REBORN_ROLE_CLOSE = MODULE + 30;
		/** 洗炼功能未开启   */
		short WASHING_ROLE_CLOSE = MODULE + 31;
		/** 羁绊神器不存在  */
		short MEMOIRS_NOT_FOUND = MODULE + 32;
		/**  武将在其他阵容   */
		short ROLE_OTHER_FORMATION = MODULE + 33;
		/**  武将未使用   */
		short ROLE_HELP_NOT_USE = MODULE + 34;
		/**  共鸣已装备   */
		short JOINT_SPELL_USE = MODULE + 35;
		/**  不能清空阵容非水晶英雄  */
		short FORMATION_ROLE_NOT_ENOUGH = MODULE + 36;
		/**  英雄品级不满足，不要形象培养消耗  */
		short ROLE_QUALITY_LOCK = MODULE + 37;
		/**  开启形象培养配置英雄品级不足  */
		short ROLE_QUALITY_NOT_ENOUGH = MODULE + 38;
		/**  开启形象培养配置英雄等级不足  */
		short ROLE_LEVEL_NOT_ENOUGH = MODULE + 39;
		/**  阵法中的第N个英雄不存在  */
		short FORMATION_ORDER_ROLE_NOT_FOUND = MODULE + 40;
		/**  战术数值错误  */
		short STRATEGY_VALUE_ERROR = MODULE + 41;
	}
	
	/**
	 * 装备
	 */
	interface Equip {
		/** 模块 */
		short MODUDE = 0x200 * 16;
		/** 配置未找到 */
		short NOT_FOUND_CONFIG = MODUDE + 1;
		/** 数量不足 */
		short NOT_ENOUGH = MODUDE + 2;
		/** 装备道具不足 */
		short EQUIP_NOT_FOUND = MODUDE + 3;
		/** 升级等级已满 */
		short EQUIP_INTENSIFY_LIMIT = MODUDE + 4;
		/** 进阶等级已满 */
		short EQUIP_ADVANCE_LIMIT = MODUDE + 5;
		/** 进阶品阶未解开 */
		short EQUIP_ADVANCE_NOT = MODUDE + 6;
		/** 强化的物品达到上限 */
		short GOODS_UPPER_LIMIT = MODUDE + 7;
		/** 普通强化配置错误 */
		short EQUIP_INTENSIFY_CONFIG = MODUDE + 8;
		/** 洗练满级 */
		short EQUIP_RECAST_MAX = MODUDE + 9;
		/** 洗练位置未解锁 */
		short EQUIP_RECAST_POS_NOT_OPEN = MODUDE + 10;
		/** 装备未解锁 */
		short EQUIP_NOT_AWAKE = MODUDE + 11;
		/** 功能未开启 */
		short EQUIP_INTENSIFY_CLOSE = MODUDE + 12;
		/** 功能未开启 */
		short EQUIP_ADVANCE_CLOSE = MODUDE + 13;
		/** 功能未开启 */
		short EQUIP_RECAST_CLOSE = MODUDE + 14;
		/** 功能未开启 */
		short EQUIP_AWAKE_CLOSE = MODUDE + 15;
	}

	/**
	 * 玩家武将装备（武魂系统）
	 */
	interface RoleEquip {
		/** 模块 */
		short MODUDE = 0x100 * 39;
		/** 配置未找到 */
		short NOT_FOUND_CONFIG = MODUDE + 1;
		/** 数量不足 */
		short NOT_ENOUGH = MODUDE + 2;
		/** 装备道具不足 */
		short EQUIP_NOT_FOUND = MODUDE + 3;
		/** 强化的物品达到上限 */
		short GOODS_UPPER_LIMIT = MODUDE + 4;
		/** 升级等级已满 */
		short EQUIP_INTENSIFY_LIMIT = MODUDE + 5;
		/** 装备未解锁 */
		short EQUIP_NOT_AWAKE = MODUDE + 6;
	}
	
	/**
	 * 缘分点道具
	 */
	interface DestinyFate {
		/** 模块 */
		short MODULE = 0x100 * 18;
		/** 已激活 */
		short FATE_IS_ACTIVATE = MODULE + 1;
		/** 未解锁 */
		short UN_LOCK = MODULE + 2;
		/** 缘分不存在 */
		short NOT_ROLE_FATE = MODULE + 3;
	}
	
	/** 玩家道具 */
	interface Goods {
		/** 模块 */
		short MODUDE = 0x100 * 3;
		/** 配置未找到 */
		short NOT_FOUND_CONFIG = MODUDE + 1;
		/** 道具数量不足 */
		short NOT_ENOUGH = MODUDE + 2;
		/** 物品池未找到 */
		short ITEM_POOL_NOT_FOUND = MODUDE + 3;
		/** 物品池配置错误 */
		short ITEM_POOL_ERROR = MODUDE + 4;
		/** 物品达到使用上限 */
		short USE_GOODS_LIMIT = MODUDE + 5;
	}

	/**
	 * 天书
	 */
	interface SkyBook {
		/** 模块 */
		short MODULE = 0x100 * 25;
		/** 天书未解锁 */
		short SKY_BOOK_NOT_FOUND = MODULE + 1;
		/** 天书品质已打标 */
		short SKY_BOOK_QUALITY_MARK = MODULE + 2;
		/** 进阶数量不足 */
		short SKY_BOOK_ADVANCE_NOT = MODULE + 3;
		/** 进阶阶级已达上限 */
		short SKY_BOOK_ADVANCE_LIMIT = MODULE + 4;
		/** 进阶消耗不足 */
		short SKY_BOOK_ADVANCE_GOODS_NOT = MODULE + 5;
		/** 激活技能等级不足 */
		short SKY_BOOK_NOT_SPELL_LEVEL = MODULE + 6;
		/** 殊途同归天书未解锁 */
		short SKY_BOOK_NOTE_NOT_UNLOCK = MODULE + 7;
		/** 天文修行已满级 */
		short SKY_BOOK_MAX_INTENSIFY_LEVEL = MODULE + 8;
		/** 没有找到预设配置 */
		short SKY_BOOK_CONFIG_NOT_FOUND = MODULE + 9;
		/** 天文修行修行等级打标 */
		short SKY_BOOK_INTENSIFY_LIMIT = MODULE + 10;
		/** 天书升阶已满级 */
		short SKY_BOOK_MAX_AWAKE_LEVEL = MODULE + 11;
		/** 天书升阶数量错误 */
		short SKY_BOOK_AWAKE_NUM_ERROR = MODULE + 12;
		/** 天文修行经验不足 */
		short SKY_BOOK_EXP_NOT_ENOUGH = MODULE + 13;
		/** 天书转生条件不足 */
		short SKY_BOOK_NOT_REBORN = MODULE + 14;
		/** 殊途同归天书已满级 */
		short SKY_BOOK_NOTE_MAX_LEVEL = MODULE + 15;
		/** 天书进阶未解锁 */
		short ADVANDCE_CLOSE = MODULE + 16;
		/** 天文修行未解锁 */
		short NOTE_UPLEVEL_CLOSE = MODULE + 17;
		/** 天书元力未解锁 */
		short SPELL_REFINING_CLOSE = MODULE + 18;
		/** 殊途同归-天书等级未解锁 */
		short SPELL_LEVEL_CLOSE = MODULE + 19;
		/** 殊途同归-通灵未解锁 */
		short INTENSIFY_CLOSE = MODULE + 20;
		/** 天书觉醒未解锁 */
		short TIANSHU_AWAKE_CLOSE = MODULE + 21;
		/** 天书转生未解锁*/
		short REBORN_CLOSE = MODULE + 22;
		/** 天书觉醒等级不足*/
		short AWAKEN_LEVEL_NOT_ENOUGH = MODULE + 23;
	}
	
	
	/** =================== 任务	===================  **/
	interface Mission {
		/** 模块 */short MODULE = 0x100 * 6;
		/** 任务未找到 */short MISSION_NOT_FOUND = MODULE + 1;
		/** 任务未完成 */short MISSION_NOT_FINISH = MODULE + 2;
		/** 任务已领取 */short MISSION_IS_RECEIVE = MODULE + 3;
	}
	
	/** =================== 排行榜	===================  **/
	interface Rank {
		/** 模块 */short MODULE = 0x100 * 6 * 4;
		/** 排行榜未找到 */short RANK_NOT_FOUND = MODULE + 1;
		/** 玩家排行有重大变化 */short PLAYER_RANK_CHANGE = MODULE + 2;
		/** 点赞体力不足 */short RANK_PRAISE_NOT_ENOUGH = MODULE + 3;
		/** 排行榜领取奖励时间未完成 */short RANK_REWARD_NOT_FINISH = MODULE + 4;
		/** 排行榜达到上限 */short RANK_LIMIT = MODULE + 5;
	}

	/**
	 * Mail codes start at 0x100 * 14 = 3584, so they run from 3585 (NOT_FOUND_MAIL) to 3593
	 * (ALL_DELETE). The block has room up to 3839, just below Era's base of 0x100 * 15 = 3840.
	 */
	interface Mail {
		/** 模块 */ short MODULE = 0x100 * 14;
		/** 邮件没有找到 */ short NOT_FOUND_MAIL = MODULE + 1;
		/** 已领取 */short MAIL_RECEIVE = MODULE + 2;
		/** 已阅读 */short MAIL_READ = MODULE + 3;
		/** 未阅读 */short MAIL_NOT_READ = MODULE + 4;
		/** 阅读不可删除 */short CONTENT_MAIL = MODULE + 5;
		/** 有邮件未领取 */short MAIL_NOT_RECEIVE = MODULE + 6;
		/** 功能未开启 */short MAIL_NOT_OPEN = MODULE + 7;
		/** 一键邮件已经领取过 */short ALL_READ = MODULE + 8;
		/** 一件删除已读过的邮件 */short ALL_DELETE = MODULE + 9;
	}

	/** =================== 经验副本	===================  **/
	interface Experience {
		/** 模块 */short MODULE = 0x100 * 4;
		/** 经验副本地图未完成 */short EXPERIENCE_MAP_NOT_FINISH = MODULE + 1;
		/** 经验副本地图已结束 */short EXPERIENCE_MAP_OVER = MODULE + 2;
		/** 经验副本事件未找到 */short EXPERIENCE_EVENT_NOT_FOUND = MODULE + 3;
		/** 事件类型错误 */short EXPERIENCE_EVENT_TYPE_ERROR = MODULE + 4;
		/** 答案未找到 */short EXPERIENCE_ANSWER_NOT_FOUND = MODULE + 5;
		/** 答案已答完 */short EXPERIENCE_ANSWER_FINISH = MODULE + 6;
		/** 选项未找到 */short EXPERIENCE_OPTIONS_NOT_FOUND = MODULE + 7;
		/** 事件已结束 */short EXPERIENCE_EVENT_FINISH = MODULE + 8;
		/** 掷骰子失败 */short EXPERIENCE_DICE_FAIL = MODULE + 9;
		/** 打折已结束 */short EXPERIENCE_DISCOUNT_FINISH = MODULE + 10;
		/** 未在该状态 */short EXPERIENCE_STATUS_NOT = MODULE + 11;
		/** 正在扫荡，等待结束 */
		short NEW_MAP_WAIT = MODULE + 12;
		/** 找不到地图配置 */
		short MAP_CONFIG_NOT_FOUND = MODULE + 13;
		/** 找不到配置物件 */
		short MAP_OBJECT_NOT_FOUND = MODULE + 14;
		/** 找不到事件 */
		short MAP_EVENT_NOT_FOUND = MODULE + 15;
		/**  该事件不可选择当前操作 */
		short MAP_EVENT_ERROR = MODULE + 16;
		
	}

	/** =================== 时代	===================  **/
	interface Era {
		/** 模块 */short MODULE = 0x100 * 15;
		/**
		 * Era's base is 3840, so this code is 3841. The forty codes below run without gaps up to
		 * 3880, which makes MODULE + 41 the next free offset.
		 */
		short MISSION_NOT_FOUND = MODULE + 1;
		short MISSION_IS_GIVE = MODULE + 2;
		short MISSION_NOT_GIVE_UP = MODULE + 3;
		short MISSION_NOT_FINISH = MODULE + 4;
		/**
		 * 3845. It follows MISSION_NOT_FINISH at 3844, so an unfinished mission and a finished one
		 * are reported as adjacent but different results.
		 */
		short MISSION_IS_FINISH = MODULE + 5;
		short HAS_MISSION_MAP = MODULE + 6;
		short MISSION_NOT_MAP = MODULE + 7;
		short MAP_NOT_SWEEP = MODULE + 8;
		/**
		 * 3849. Experience declares its own MAP_EVENT_NOT_FOUND as 1024 + 15 = 1039, so references
		 * must name the interface to get the intended value.
		 */
		short MAP_EVENT_NOT_FOUND = MODULE + 9;
		short NOT_TRIGGER_EVENT = MODULE + 10;
		short EVENT_NOT_FOUND = MODULE + 11;
		/**
		 * 3852 (3840 + 12). It is paired with LAST_EVENT_NOT_OVER at 3853.
		 */
		short EVENT_IS_OVER = MODULE + 12;
		short LAST_EVENT_NOT_OVER = MODULE + 13;
		short ADVANCE_NOT_FINISH = MODULE + 14;
		short BUFF_NOT_FOUND = MODULE + 15;
		/**
		 * 3856 (3840 + 16).
		 */
		short MAP_ERA_VAL_NOT_ENOUGH = MODULE + 16;
		short MISSION_NOT_UNLOOK = MODULE + 17;
		short MISSION_HAS_CONDUCT = MODULE + 18;
		short MISSION_NOT_FLUSH = MODULE + 19;
		short MISSION_RECEIVE = MODULE + 20;
		/**
		 * 3861. It sits between MISSION_RECEIVE at 3860 and DIFFICULTY_NOT_OPEN at 3862.
		 */
		short NOT_ABANDON_MISSION = MODULE + 21;
		short DIFFICULTY_NOT_OPEN = MODULE + 22;
		short ERA_ROLE_NOT_FOUND = MODULE + 23;
		/**
		 * 3864. Experience.NEW_MAP_WAIT is 1024 + 12 = 1036, so each interface's copy of this name
		 * stands for a different number.
		 */
		short NEW_MAP_WAIT = MODULE + 24;
		short NOT_BOUNTY_MAP = MODULE + 25;
		short MAP_END = MODULE + 26;
		short ERA_CLOSE = MODULE + 27;
		/**
		 * 3868 (3840 + 28).
		 */
		short SWEEPING = MODULE + 28;
		short NOT_FOUND_MAP = MODULE + 29;
		short NOT_FOUND_MISSION = MODULE + 30;
		short INDEX_ERROR = MODULE + 31;
		/**
		 * 3872. The six MYSTERY codes take 3872 to 3877, and GOLD_BOUNTY_NOT_FINISH follows at
		 * 3878.
		 */
		short MYSTERY_TODAY_FINISH = MODULE + 32;
		short MYSTERY_WRITING_FINISH = MODULE + 33;
		short MYSTERY_MILITARY_FINISH = MODULE + 34;
		short MYSTERY_WISDOM_FINISH = MODULE + 35;
		short MYSTERY_NOT_FINISH = MODULE + 36;
		short MYSTERY_NOT_ANSWER = MODULE + 37;
		short GOLD_BOUNTY_NOT_FINISH = MODULE + 38;
		short ERA_PLOT_NOT_FINISH = MODULE + 39;
		/**
		 * 3880, the highest Era code. The Era range could reach 4095 before it meets Arena's base
		 * of 0x100 * 16 = 4096.
		 */
		short ERA_MYSTERY_FINISH = MODULE + 40;
	}
	
	/** =================== 怪物大作战	===================  **/
	interface Arena {
		/** 模块 */ short MODULE = 0x100 * 16;

		/** 没有找到目标 */ short NOT_FOUND_TARGET = MODULE + 1;
		/** 挑战次数不足 */ short CHALLENGE_NUM_NOT_ENOUGH = MODULE + 2;
		/** 成就未找到 */ short ARENA_MISSION_NOT_FOUND = MODULE + 3;
		/** 前置成就未完成 */ short ARENA_BEFORE_MISSION_NOT_OVER = MODULE + + 4;
		/** 成就未完成 */ short ARENA_MISSION_NOT_OVER = MODULE + 5;
		/** 没有排名奖励 */ short ARENA_NOT_RANK_REWARD = MODULE + 6;
		/** 记录未找到 */ short ARENA_RECORD_NOT_FOUND = MODULE + 7;
		/** 已挑战过  */short ARENA_NOT_CHALLENGE = MODULE + 8;
		/**怪物大作战结束 */short ARENA_CLOSE = MODULE + 9;
	}
	/** =================== 公会	===================  **/
	interface Guild {
		/** 模块 */ short MODULE = 0x100 * 9;

		/** 您已加入公会 */ short HAS_GUILD = MODULE + 1;
		/** 公会未找到 */ short GUILD_NOT_FOUND = MODULE + 2;
		/** 您还未加入公会 */ short NOT_JOIN_GUILD = MODULE + 3;
		/** 权限不足 */ short JURISDICTION_NOT_ENOUGH = MODULE + 4;
		/** 公会未申请 */ short GUILD_NOT_APPLY = MODULE + 5;
		/** 人数已达上限  */short GUILD_MEMBER_LIMIT = MODULE + 6;
		/** 已经申请过该公会  */short GUILD_IS_APPLY = MODULE + 7;
		/** 已加入公会,无法申请  */short NOT_GUILD_APPLY = MODULE + 8;
		/** 无公会申请消息  */short NOT_GUILD_APPLY_INFO = MODULE + 10;
		/** 不是公会成员 */short NOT_GUILD_MEMBER = MODULE + 11;
		/** 非盟主不能进该操作 */short COMPETENCE_LIMIT = MODULE + 12;
		/** 您已解散公会 */short DISMISS_GUILD = MODULE + 13;
		/** 您已禅让盟主 */short ABDICATION_GUILD = MODULE + 14;
		/** 已弹劾 */short IMPEACH_GUILD = MODULE + 15;
		/** 非弹劾时间 */short NOT_IMPEACH_GUILD_TIME = MODULE + 16;
		/** 此轮竞选尚未结束 */short IMPEACH_GUILD_VOTE = MODULE + 17;
		/** 群发数量级限制 */short MAIL_LIMIT = MODULE + 18;
		/**找不到要群发人*/short MAIL_MEMBER_NOT = MODULE + 19;
		/**找不到查找家族*/short NOT_SEARCH_GUILD = MODULE + 20;
		/**退出公会时间点没到**/short QUIT_GUILD_INTERVAL_TIME = MODULE + 21;
		/**禅让时加入公会时间不足 */short JOIN_TIME_NOT_ENOUGH = MODULE + 22;
		/**禅让时离线时间不足 */short LOGOUT_TIME_NOT_ENOUGH = MODULE + 23;

		/**引导阵营等级限制 */short LEVEL_NOT_ENOUGH = MODULE + 24;
		
		/**许愿池功能未开放 */short GUILD_WISH_COLSE = MODULE + 25;
		/**佣兵功能未开放 */short GUILD_MERCENARY_CLOSE = MODULE + 26;
		/**占领功能未开放 */short GUILD_SIEGE_COLSE = MODULE + 27;
		/**公会功能关闭 */short GUILD_COLSE = MODULE + 28;
		/**公会Boss功能未开放 */short GUILD_BOSS_CLOSE = MODULE + 29;
		

	}

	/** =================== 公会拍卖	===================  **/
	interface GuildAuction {
		/** 模块 */ short MODULE = 0x100 * 26;
		/**
		 * GuildAuction's base is 0x100 * 26 = 6656, so this code is 6657. Its seven codes reach
		 * 6663, and the next 256 block, at 6912, belongs to GuildBoss.
		 */
		short GOODS_NOT_FOUND = MODULE + 1;
		short GOODS_TIME_OUT = MODULE + 2;
		short GOODS_HAS_PLAYER = MODULE + 3;
		short PRICE_CHANGE = MODULE + 4;
		/**
		 * 6661. This code and BUY_SUCCESS (6662) are nonzero, so a caller that compares a result
		 * against OK (0) treats both of them as not OK.
		 */
		short COMPETE_SUCCESS = MODULE + 5;
		short BUY_SUCCESS = MODULE + 6;
		/**
		 * 6663, the last GuildAuction code.
		 */
		short GUILD_AUCTION_COLSE = MODULE + 7;
	}

	/** =================== 公会Boss	===================  **/
	interface GuildBoss {
		/** 模块 */ short MODULE = 0x100 * 27;
		/**
		 * GuildBoss's base is 0x100 * 27 = 6912, so this code is 6913. The block's seventeen codes
		 * run up to 6929.
		 */
		short GUILD_LEVEL_NOT_ENOUGH = MODULE + 1;
		short GUILD_BOOM_NOT_ENOUGH = MODULE + 2;
		short GUILD_DISBAND = MODULE + 3;
		short GUILDBOSS_CAN_OPEN = MODULE + 4;
		/**
		 * 6917, directly after GUILDBOSS_CAN_OPEN at 6916. Both open-state results therefore
		 * differ from zero.
		 */
		short GUILDBOSS_CANT_OPEN = MODULE + 5;
		short TIME_OUT_ENOUGH = MODULE + 6;
		short BATTLE_GUILD_TIME = MODULE + 7;
		short GUILDBOSS_NOT_OPEN = MODULE + 8;
		/**
		 * 6921 (6912 + 9).
		 */
		short CHALLENGE_CD = MODULE + 9;
		short NPC_IS_DIE = MODULE + 10;
		short NOT_TRIGGER = MODULE + 11;
		short STAGE_NOT_OPEN = MODULE + 12;
		short GUILDBOSS_DAILY_OPEN_LIMIT = MODULE + 13;
		/**
		 * 6926. It is separate from GUILDBOSS_NOT_OPEN, which is 6920.
		 */
		short GUILDBOSS_OPEN = MODULE + 14;
		short GUILDBOSS_NOTICE_STAUS = MODULE + 15;
		short GUILDBOSS_HANGUP_STAUS = MODULE + 16;
		/**
		 * 6929 (6912 + 17). The three STAUS codes take 6927 to 6929, the top of GuildBoss.
		 */
		short GUILDBOSS_LOCK_STAUS = MODULE + 17;
	}

	/** =================== 公会秘境	===================  **/
	interface GuildFairyLand {
		/** 模块 */ short MODULE = 0x100 * 28;
		/**
		 * GuildFairyLand's base is 0x100 * 28 = 7168, so this code is 7169. Its eighteen codes
		 * reach 7186.
		 */
		short GUILDFAIRY_LEVEL_NOT_ENOUGH = MODULE + 1;
		short GUILDFAIRY_DISBAND = MODULE + 2;
		/**
		 * 7171. GUILDFAIRY_TIME_OUT_ENOUGH_2 at 7185 is a separate value, not the same code under
		 * another name.
		 */
		short GUILDFAIRY_TIME_OUT_ENOUGH = MODULE + 3;
		short GUILDFAIRY_OPENING = MODULE + 4;
		short GUILDFAIRY_BOX_POS_ERROR = MODULE + 5;
		short GUILDFAIRY_BOX_IS_RECIVER = MODULE + 6;
		short GUILDFAIRY_NPC_PENETRATE = MODULE + 7;
		short PENETRATE_NUM_NOT_ENOUGH = MODULE + 8;
		short DIFFICULT_CANT_PENETRATE = MODULE + 9;
		short DIFFICULTY_ERROR = MODULE + 10;
		short GUILD_IS_NOT_SAME = MODULE + 11;
		short GUILDFAIRY_GIVE_MAX = MODULE + 12;
		short GUILDFAIRY_ACCEPT_MAX = MODULE + 13;
		short NPC_PENETRATE_IS_MAX = MODULE + 14;
		short GUILDFAIRY_BOX_REWARD_GOT = MODULE + 15;
		/**
		 * 7184 (7168 + 16).
		 */
		short GUILDFAIRY_TIME_OUT = MODULE + 16;
		short GUILDFAIRY_TIME_OUT_ENOUGH_2 = MODULE + 17;
		/**
		 * 7186, the last GuildFairyLand code.
		 */
		short GUILD_FAIRYLAND_CLOSE = MODULE + 18;
	}

	/** =================== 公会赠送	===================  **/
	interface GuildGive {
		/** 模块 */ short MODULE = 0x100 * 34;
		/**
		 * GuildGive's base is 0x100 * 34 = 8704, so this code is 8705. The nine codes end at 8713.
		 */
		short GUILD_GIVE_NOT_FOUND_ROLE = MODULE + 1;
		short GUILD_GIVE_WISGING = MODULE + 2;
		short GUILD_GIVE_NOT_WISGING = MODULE + 3;
		short GUILD_GIVE_CANT_HELP = MODULE + 4;
		short GUILD_GIVE_CANT_RECEIVER = MODULE + 5;
		short GUILD_GIVE_CANT_WISH = MODULE + 6;
		/**
		 * 8711 (8704 + 7).
		 */
		short GUILD_GIVE_CANT_HELP_MYSELF = MODULE + 7;
		short GUILD_GIVE_IS_RECEIVE = MODULE + 8;
		/**
		 * 8713, the top of GuildGive.
		 */
		short GUILD_GIVE_CANT_CHANGE = MODULE + 9;
	}

	/** =================== 公会佣兵	===================  **/
	interface GuildMercenary {
		/** 模块 */ short MODULE = 0x100 * 17;
		/**
		 * GuildMercenary's base is 0x100 * 17 = 4352, so this code is 4353. The guild-related
		 * interfaces use scattered multipliers (9, 17, 26 to 28, 34, 37, 38), not one run of
		 * bases.
		 */
		short ROLE_IS_MERCENARY = MODULE + 1;
		short POS_NOT_FOUND_ROLE = MODULE + 2;
		short SIMPLE_MERCENARY = MODULE + 3;
		short FORMATION_NOT_MERCENARY = MODULE + 4;
		short ROLE_IS_USE = MODULE + 5;
		/**
		 * 4358, the sixth and last GuildMercenary code.
		 */
		short TODAY_NUMBER_NOT_ENOUGH = MODULE + 6;
	}

	/** =================== 公会占领	===================  **/
	interface GuildSiege {
		/** 模块 */ short MODULE = 0x100 * 37;
		/**
		 * GuildSiege's base is 0x100 * 37 = 9472, so this code is 9473. Its thirty-one codes run
		 * up to 9503.
		 */
		short QUEUE_NOT_FOUND = MODULE + 1;
		short QUEUE_HAS_CAPTAIN = MODULE + 2;
		short QUEUE_CAPTAIN_LIMIT = MODULE + 3;
		short QUEUE_NOT_CAPTAIN = MODULE + 4;
		short QUEUE_MEMBER_LIMIT = MODULE + 5;
		short QUEUE_HAS_TEAM = MODULE + 6;
		short QUEUE_NOT_JOIN = MODULE + 7;
		/**
		 * 9480 (9472 + 8). It begins the three FOCUS_FIRE codes, 9480 to 9482.
		 */
		short FOCUS_FIRE_LIMIT = MODULE + 8;
		short FOCUS_FIRE = MODULE + 9;
		short FOCUS_FIRE_NOT = MODULE + 10;
		short NOT_OCCUPY_SIEGE = MODULE + 11;
		short NOT_START_HANGUP = MODULE + 12;
		short NOT_HANGUP_REWARD = MODULE + 13;
		short ROLE_REPEAT = MODULE + 14;
		short SIEGE_NOT_FOUND = MODULE + 15;
		/**
		 * 9488. FORMATION_NOT_FREE, FORMATION_IN_QUEUE and FORMATION_FREE take 9488 to 9490.
		 */
		short FORMATION_NOT_FREE = MODULE + 16;
		short FORMATION_IN_QUEUE = MODULE + 17;
		short FORMATION_FREE = MODULE + 18;
		short NOT_QUEUE_TEAM_LEADER = MODULE + 19;
		short QUEUE_FIGHT = MODULE + 20;
		short QUEUE_NOT_FIGHT = MODULE + 21;
		short QUEUE_QUIT = MODULE + 22;
		/**
		 * 9495 (9472 + 23).
		 */
		short NOT_OPEN = MODULE + 23;
		short SIEGE_FIGHTING = MODULE + 24;
		short SUB_SIEGE = MODULE + 25;
		short AVOID_WAR = MODULE + 26;
		short OTHER_SIEGE = MODULE + 27;
		short ROLE_LIMIT = MODULE + 28;
		short HANGUP_REWARD_LIMIT_TIME = MODULE + 29;
		short NOT_WEEK = MODULE + 30;
		/**
		 * 9503, the top of GuildSiege. The range could grow to 9727, one below GuildWish's base of
		 * 9728.
		 */
		short SIEGE_NOT_CHANGE = MODULE + 31;
	}

	/** =================== 公会许愿	===================  **/
	interface GuildWish {
		/** 模块 */ short MODULE = 0x100 * 38;
		/**
		 * GuildWish's base is 0x100 * 38 = 9728, so this code is 9729.
		 */
		short GUILDWISH_NOT_FOUNT = MODULE + 1;
		/**
		 * 9730, the second and last GuildWish code.
		 */
		short GUILDWISH_TODAY_IS_MAX = MODULE + 2;
	}

	/** =================== 好友	===================  **/
	interface Friend {
		/** 模块 */ short MODULE = 0x100 * 8;
		/**
		 * Friend's base is 0x100 * 8 = 2048, so this code is 2049. The fifteen Friend codes reach
		 * 2063.
		 */
		short FRIEND_LIMIT = MODULE + 1;
		short FRIEND_NOT_FOUND = MODULE + 2;
		short FRIEND_IS_EXIST = MODULE + 3;
		short FRIEND_APPLY_IS_EXIST = MODULE + 4;
		short FRIEND_FAIL = MODULE + 5;
		short FRIEND_BLACK = MODULE + 6;
		/**
		 * 2055 (2048 + 7).
		 */
		short FRIEND_PRAISE = MODULE + 7;
		short FRIEND_NOT_PRAISE = MODULE + 8;
		short FRIEND_GIVE = MODULE + 9;
		short FRIEND_PRAISE_LIMIT = MODULE + 10;
		/**
		 * 2059. It is paired with FRIEND_PRAISE_LIMIT at 2058.
		 */
		short FRIEND_GIVE_LIMIT = MODULE + 11;
		short FRIEND_APPLY_NOT = MODULE + 12;
		short SEARCH_FRIEND_NOT = MODULE + 13;
		/**
		 * 2062. This Friend-specific value differs from the shared ErrorCode.NOT_SELF, which is
		 * 17.
		 */
		short NOT_ADD_SELF = MODULE + 14;
		short NOT_CUR_SERVER_USER = MODULE + 15;
	}

	/**
	 * Practice's base is 0x100 * 51 = 13056, and its codes run from 13057 to 13073. Names that
	 * differ only in letter order, such as PRACITCE_NOT_ENOUGH (13071) and PRACTICE_NOT_ENOUGH
	 * (13073), are separate constants.
	 */
	interface Practice {
		/** 模块 */ short MODULE = 0x100 * 51;

		/** 未达到触发等级  */ short PRACTICE_NOT_REACHED = MODULE + 1;
		/** 已触发 */ short PRACTICE_DAMAGED_CD = MODULE + 2;
		/** 已达到最大修炼等级 */ short PRACTICE_MAX = MODULE + 3;
		/** 修炼等级未达到 */ short PRACTICE_NOT_UP = MODULE + 4;
		/** 培养数不足 */ short PRACTICE_TONER_NOT_NUM = MODULE + 5;
		/** 自定义修仙丹不足 */ short PRACTICE_DRUG_NOT = MODULE + 6;
		/** 灵力进度已达到最大  */ short PRACTICE_MAX_PROGRESS = MODULE + 7;
		/** 功能未到结束时间 */ short PRACTICE_NOT_END_TIME = MODULE + 8;
		/** 成就未找到 */ short PRACTICEM_MISSION_NOT_FOUND = MODULE + 9;
		/**  任务未完成 */ short PRACTICE_MISSION_NOT_FINISH = MODULE + 10;
		/** 成就已领取  */ short PRACTICE_MISSION_IS_RECEIVE = MODULE + 11;
		/** 突破材料不足  */ short BREACH_MAKE_GOODS_NOT_NUM = MODULE + 12;
		/** 丹药不足不能突破  */ short PRACTICE_DRUG_NOT_NUM = MODULE + 13;
		/** 未达到突破等级  */ short PRACITCE_NOT_LEVEL = MODULE + 14;
		/** 未达到升级等级  */ short PRACITCE_NOT_ENOUGH = MODULE + 15;
		
		/** 修仙培养道具不能使用  */ short NOT_USE_PRACITCE_MEDICANT = MODULE + 16;
		/** 修仙培养道具数量不足  */ short PRACTICE_NOT_ENOUGH = MODULE + 17;

	}

	/**
	 * Climb's base is 0x100 * 13 = 3328, so its seven codes are 3329 to 3335.
	 */
	interface Climb {
		/** 模块 */ short MODULE = 0x100 * 13;

		/** 未开启挂机  */ short NOT_OPEN_HANG_UP = MODULE + 1;
		/** 一键加速时间不足 */ short FAST_HANG_UP_NOT_ENOUGH = MODULE + 2;
		/** 队伍条件不足 */ short BATTLE_CONDITION_NOT_ENOUGH = MODULE + 3;
		/** 活动关闭 */ short CLIMB_CLOSE = MODULE + 4;
		/** 未达到爬塔关卡 */ short CLIMB_LAYER_NOT_ENOUGH = MODULE + 5;
		/** 需要购买加速卡 */ short CLIMB_FAST_POWER = MODULE + 6;
		/** 没有加速 */ short NOT_CLIMB_FAST = MODULE + 7;
	}

	/**
	 * General's base is 0x7F00 = 32512, so its codes are 32513 to 32518. A short holds at most
	 * 32767 = MODULE + 255. Any offset above 255 here would give a short field a value out of
	 * range, and that does not compile.
	 */
	interface General {
		/** 模块 */ short MODULE = 0x7F00;
		/** 每日资源次数不足 */ short DAILY_RESOURCE_NUMBER_NOT_ENOUGH = MODULE + 1;
		/** 已达到预设上限 */ short PRESETS_FORMATION_LIMIT = MODULE + 2;
		/** 不是同一角色 */ short NOT_SAME_ROLE = MODULE + 3;
		/** 不能修改 */ short NOT_MODIFY = MODULE + 4;
		/** 意见反馈次数到达上限 */ short FEEDBACK_NUM_LIMIT = MODULE + 5;
		/** 意见反馈内容长度超过限制 */ short FEEDBACK_MAX_LENGTH = MODULE + 6;

	}

	/**
	 * FateNew's base is 0x200 * 36 = 18432, which equals 0x100 * 72. Its codes are 18433 to 18438.
	 */
	interface FateNew {
		/** 模块 */ short MODULE = 0x200 * 36;
		/** 已激活该缘分 */ short FATE_ALREADY_EQUIP = MODULE + 1;
		/** 位置已有激活缘分 */ short POS_ALREADY_EQUIP = MODULE + 2;
		/** 位置没有激活缘分  */ short POS_NO_EQUIP = MODULE + 3;
		/** 一键装备时位置必须为空  */ short ONE_KEY_EQUIP_MUST_EMPTY = MODULE + 4;
		/** 缘分不可在该位置  */ short FATE_CAN_NOT_HERE = MODULE + 5;
		/** 缘分不属于该英雄  */ short FATE_CAN_NOT_ROLE = MODULE + 6;

	}

	/**
	 * Chat's base is 0x100 * 10 = 2560. Chat.CONTEXT_LENGTH is 2566 while ErrorCode.CONTEXT_LENGTH
	 * is 18, so the qualifier a caller writes decides which value it gets.
	 */
	interface Chat {
		/** 模块 */ short MODULE = 0x100 * 10;
		/** 禁言时间未到 */ short GAG_TIME = MODULE + 1;
		/** 金币不足 */ short CHAT_NOT_ENOUGH = MODULE + 2;
		/** 聊天时间间隔未到 */ short CHAT_INTERVAL_TIME = MODULE + 3;
		/** 功能未开启 */ short CHAT_NOT_OPEN = MODULE + 4;
		/** 修改聊天记录失败 */ short EIDT_FAIL = MODULE + 5;
		//消息超过长度
		/**消息最大长度 */short CONTEXT_LENGTH = MODULE + 6;
	}

	/**
	 * XuanYuan's base is 0x100 * 21 = 5376, so its ten codes are 5377 to 5386.
	 */
	interface XuanYuan {
		/** 模块 */ short MODULE = 0x100 * 21;

		/** 选项未找到 */ short EVENT_NOT_FOUND = MODULE + 1;
		/** 增益未找到 */ short EVENT_BUFF_NOT_FOUND = MODULE + 2;
		/** 宝物未找到 */ short EVENT_GOODS_NOT_FOUND = MODULE + 3;
		/** npc未找到 */ short EVENT_NPC_NOT_FOUND = MODULE + 4;
		/** 奖励未领取 */ short REWARD_NOT_RECEIVE = MODULE + 5;
		/** 前置事件未完成 */ short LAST_EVENT_NOT_FINISH = MODULE + 6;
		/** 增益未领取 */ short EVENT_BUFF_NOT_RECEIVE = MODULE + 7;
		/** 选项层级错误 */ short LAYER_ERROR = MODULE + 8;

		/**轩辕殿功能未开放*/
		short XUANYUAN_COLSE = MODULE + 9;
		/** 加血宝物错误 */ short ADD_ATTR_GOODS = MODULE + 10;
		
	}

	/**
	 * Recharge's base is 0x100 * 12 = 3072, so its codes are 3073 to 3086. COUPON_NOT_ENOUGH
	 * (3084) and BUY_FAIL_COUPON (3085) carry the same label but are distinct values.
	 */
	interface Recharge {
		/** 模块 */ short MODULE = 0x100 * 12;

		/** 充值产生订单失败 */ short CREATE_RECHARGE_FAIL = MODULE + 1;
		/** 订单不存在  */ short BILL_NOT_FOUND = MODULE + 2;
		/** 过期 */ short CONTRACT_OUTTIME = MODULE + 3;
		/** 不到领取时间 */ short CONTRACT_REWARD_NOT_TIME = MODULE + 4;
		/** 超出购买次数  */ short CONTRACT_BUY_TIME = MODULE + 5;
		/** 仙缘达到上限  */ short RECHARGE_LIMIT = MODULE + 6;
		/** 功能未开放 */ short RECHARGE_CLOSE = MODULE + 7;
		/** 以经完成 */ short ALREADY_FINISH = MODULE + 8;
		/** 未找到返利 */ short NOT_FOUND_REBATE = MODULE + 9;
		/** 返利已领取 */ short REBATE_RECEIVE = MODULE + 10;
		/** 优惠金额未知 */ short COUPON_PRICE_ERROR = MODULE + 11;
		/** 购买失败，消耗不足 */ short COUPON_NOT_ENOUGH = MODULE + 12;
		/** 购买失败，消耗不足 */ short BUY_FAIL_COUPON = MODULE + 13;
		/** 未购买 */ short NOT_BUY = MODULE + 14;
	}

	/**
	 * The base 0x100 * 56 + 128 = 14464 lies in the shared 14336 to 14591 block. That block is
	 * split into 8-code slots, and this one covers 14464 to 14471.
	 */
	interface RechargeTotal {
		/** 模块 */ short MODULE = 0x100 * 56 + 128;
		/**
		 * 14465. Although named CAN_RECEIVE, it is nonzero, so it is not equal to OK.
		 */
		short CAN_RECEIVE = MODULE + 1;
		/**
		 * 14466, the second code in the RechargeTotal slot.
		 */
		short RECHARGE_NOT_ENOUGH = MODULE + 2;
	}

	/**
	 * The base 14336 + 120 = 14456 gives the slot 14456 to 14463, which ends just below
	 * RechargeTotal's 14464. The three codes are 14457 to 14459.
	 */
	interface Wandering {
		/** 模块 */ short MODULE = 0x100 * 56 + 120;

		/** 周游不可更换 */ short NOT_TIME = MODULE + 1;
		/** 周游接取数量已达上限 */ short NOT_NUM = MODULE + 2;
		/** 周游礼包未找到 */ short GIFT_NOT_FOUND = MODULE + 3;

	}

	/**
	 * The base 0x100 * 57 + 48 = 14640 lies in the 14592 to 14847 block, which is also cut into
	 * 8-code slots. The codes here are 14641 to 14643.
	 */
	interface LeitaiBattle {
		/** 模块 */ short MODULE = 0x100 * 57 + 48;

		/** 未开启 */ short NOT_OPEN = MODULE + 1;
		/** 擂台比武关闭 */ short LEITAI_CLOSE = MODULE + 2;
		/** 擂台比武时间不符 */ short LEITAI_NOT_TIME = MODULE + 3;
	}

	/**
	 * The base 14592 + 40 = 14632, so the two codes are 14633 and 14634. Both stay below
	 * LeitaiBattle's slot, which starts at 14640.
	 */
	interface WineBattle {
		/** 模块 */ short MODULE = 0x100 * 57 + 40;

		/** 开启不可购买 */ short CANT_BUY = MODULE + 1;
		/** 酒鬼大乱斗无挂机收益 */ short NOT_HANG_UP_REWARD = MODULE + 2;
	}

	/**
	 * The base 0x100 * 57 = 14592 opens the 57 block. POOL_NOT_ENOUGH uses offset 0 and so equals
	 * MODULE itself, 14592; ITEM_NOT_ENOUGH is 14593.
	 */
	interface Lasso {
		/** 模块 */ short MODULE = 0x100 * 57;

		/** 注灵池已满 */ short POOL_NOT_ENOUGH = MODULE;
		/** 道具不足，不能放生 */ short ITEM_NOT_ENOUGH = MODULE + 1;
	}

	/**
	 * DestinyGrid's base is 0x100 * 33 = 8448, so its twelve codes are 8449 to 8460.
	 */
	interface DestinyGrid {
		/** 模块 */ short MODULE = 0x100 * 33;

		/** 合成数量错误 */ short COMPOSE_NUM_ERROR = MODULE + 1;
		/** 合成品阶错误 */ short COMPOSE_QUAILTY_ERROR = MODULE + 2;
		/** 天命印不存在 */ short DESTINYGRID_NOT_FOUND = MODULE + 3;
		/** 合成时代错误 */ short DESTINYGRID_COMPOSE_ERA_ERROR = MODULE + 4;
		/** 天命印在合成上限 */ short DESTINYGRID_IS_CULTURE = MODULE + 5;
		/** 合成数量不足 */ short COMPOSE_NUM_NO_ENOUGH = MODULE + 6;
		/** 合成功能未开启 */ short COMPOSE_CLOSE = MODULE + 7;
		/** 强化等级已达上限 */ short INTENSIFY_MAX = MODULE + 8;
		/** 吞噬材料经验为0 */ short INTENSIFY_EXP_ZERO = MODULE + 9;
		/** 在装备道具中 */ short DESTINYGRID_IS_EQUIP = MODULE + 10;
		/** 背包不足 */ short DESTINYGRID_PACK_NOT_ENOUGH = MODULE + 11;
		/** 出售天命印不能包含将要保留的 */ short DESTINYGRID_SAME = MODULE + 12;
	}

	/**摸金符**/
	interface DestinyFish {
		/** 模块 */ short MODULE = 0x100 * 57 + 24;

		/** 淘宝码已领取*/ short HAS_CODE = MODULE + 1;
		/** 奖励已领取，不能修改 */ short REWARD_IS_GOT = MODULE + 2;
		/** 淘宝码不存在 */ short REWARD_NOT_LOTTERY = MODULE + 3;
		/** 玩家借条码未领取 */ short NOT_HAS_CODE = MODULE + 4;
		/** 不可重复抽取*/ short IS_LOTTERY = MODULE + 5;

	}

	/**
	 * The base 14592 + 32 = 14624. CUR_POS_NOT_OPERA takes offset 0, which puts the five codes at
	 * 14624 to 14628, inside the slot 14624 to 14631.
	 */
	interface GalaMonopoly {
		/** 模块 */ short MODULE = 0x100 * 57 + 32;

		/** 当前位置不可触发 */ short CUR_POS_NOT_OPERA = MODULE;
		/** 不可触发的事件类型 */ short NOT_TRIGGER_EVENT = MODULE + 1;
		/** 超出区域排行上限 */ short DISPATCH_EXCEED_LIMIT = MODULE + 2;
		/** 超出全服不可购买 */ short BUY_NUM_LIMIT = MODULE + 3;
		/** 没有可用区域通用骰子 */ short NOT_USE_UNIVERSAL_DICE = MODULE + 4;
	}

	/**
	 * The base 14592 + 64 = 14656, so the codes are 14657 to 14659.
	 */
	interface GalaGift {
		/** 模块 */ short MODULE = 0x100 * 57 + 64;

		/** 限时礼包时间已过 */ short LIMIT_TIME_GIFT_END = MODULE + 1;
		/** 找不到配置的礼包 */ short NOT_FOUND_GIFT = MODULE + 2;
		/** 限时礼包购买次数不足 */ short LIMIT_GIFT_BUY_LIMIT = MODULE + 3;
	}

	/**
	 * The base 14592 + 56 = 14648 holds the slot 14648 to 14655. This interface declares only the
	 * base and no codes.
	 */
	interface GalaLogin {
		/** 模块 */ short MODULE = 0x100 * 57 + 56;

	}

	/**
	 * The base 14592 + 72 = 14664, so EXCHANGE_LIMIT is 14665.
	 */
	interface GalaExchange {
		/** 模块 */ short MODULE = 0x100 * 57 + 72;

		/** 绝版兑换次数已达上限 */ short EXCHANGE_LIMIT = MODULE + 1;
	}

	/**
	 * The base 14592 + 80 = 14672, so the codes are 14673 to 14675. Mission uses the same three
	 * names for 1537 to 1539, so the interface qualifier decides the value.
	 */
	interface GalaMission {
		/** 模块 */ short MODULE = 0x100 * 57 + 80;

		/** 任务未找到 */ short MISSION_NOT_FOUND = MODULE + 1;
		/** 任务未完成 */ short MISSION_NOT_FINISH = MODULE + 2;
		/** 任务已领取 */ short MISSION_IS_RECEIVE = MODULE + 3;
	}

	/**
	 * The base 14592 + 104 = 14696. HURT_NOT_ENOUGH takes offset 0, so the codes are 14696 to
	 * 14698.
	 */
	interface GalaBeasts {
		/** 模块 */ short MODULE = 0x100 * 57 + 104;

		/** 宝物伤害不足 */ short HURT_NOT_ENOUGH = MODULE;
		/** 全服第一不能领取 */ short BEASTS_HURT_NOT_ENOUGH = MODULE + 1;
		/** 宝物未领奖 */ short BEASTS_NOT_REWARD = MODULE + 2;
	}

	/**
	 * The base 14592 + 96 = 14688. MARTIAL_NUM_NOT_ENOUGH takes offset 0, so the codes are 14688
	 * and 14689.
	 */
	interface GalaMartialBoss {
		/** 模块 */ short MODULE = 0x100 * 57 + 96;

		/** 扫荡次数不足 */ short MARTIAL_NUM_NOT_ENOUGH = MODULE;
		/** 扫荡功能未开启 */ short MARTIAL_OPEN_SWEEP = MODULE + 1;
	}

	/**
	 * The base 14592 + 88 = 14680 holds the slot 14680 to 14687 with no codes declared.
	 */
	interface GalaConsumeRebate {
		/** 模块 */ short MODULE = 0x100 * 57 + 88;
	}

	/**
	 * Spirit's base is 0x100 * 52 = 13312, so its codes are 13313 to 13317.
	 */
	interface Spirit {
		/** 模块 */ short MODULE = 0x100 * 52;

		/** 灵气升级未达到要求 */ short NOT_PRACTICE_LEV = MODULE + 1;
		/** 灵气达到最大等级不可升级 */ short MAX_LEV = MODULE + 2;
		/** 灵气暂无等级不可重置 */ short MIN_LEV = MODULE + 3;
		/**  未领取 */short NOT_RECEIVE = MODULE + 4;
		/**  神器等级不足 */short NOT_SOUL_LEVEL = MODULE + 5;
	}

	/**
	 * The base 0x100 * 56 + 8 = 14344 is the first slot used in the 56 block. Its codes are 14345
	 * to 14348.
	 */
	interface SenvenDay {
		/** 模块 */ short MODULE = 0x100 * 56 + 8;

		/** 七日预告签到已领取  */
		short SENVENDAY_SIGN_REWARD_RECIVER = MODULE + 1;
		/** 七日预告签到天数未达到  */
		short SENVENDAY_SIGN_LOGIN_DAY_NOT_ENOUGH = MODULE + 2;
		/** 七日预告在线已领取  */
		short SENVENDAY_ONLINE_REWARD_RECIVER = MODULE + 3;
		/** 七日预告在线时长未达到  */
		short SENVENDAY_ONLINE_TIME_NOT_ENOUGH = MODULE + 4;
	}

	/**
	 * GodWare's base is 0x100 * 22 = 5632, so its eight codes are 5633 to 5640.
	 */
	interface GodWare {
		/** 模块 */ short MODULE = 0x100*22;
		/** 神将不存在*/short GOD_WARE_NOT_FOUND = MODULE + 1;
		/** 神器达到最大等级*/short GOD_WARE_IS_MAX_LEVEL = MODULE + 2;
		/** 配置错误 */short CONFIG_ERROR = MODULE + 3;
		/** 未达到开启等级 */short NOTE_SOUL_GODWARE_CLOSE = MODULE + 4;
		/** 神器效果个数*/short GODWARE_EFFECT_NUM_ERROR = MODULE + 5;
		/** 神器效果已存在*/short GODWARE_ROLE_EFFECT_EXIST = MODULE + 6;
		/** 神器效果不存在*/short GODWARE_ROLE_EFFECT_NOT_EXIST = MODULE + 7;
		/** 神器效果冲突*/short GODWARE_ROLE_CHECK_REPLACE = MODULE + 8;

		

	}

	/**
	 * GodBabyBook's base is 0x100 * 42 = 10752.
	 */
	interface GodBabyBook {
		/** 模块 */ short MODULE = 0x100 * 42;
		/**
		 * 10753 (10752 + 1).
		 */
		short GODBABY_MISSION_IS_OUT_TIME = MODULE + 1;
		/**
		 * 10754, the last GodBabyBook code.
		 */
		short GODBABY_SCORE_NOT_ENOUGH = MODULE + 2;
	}

	/**
	 * GodFight's base is 0x100 * 35 = 8960, so its ten codes are 8961 to 8970.
	 */
	interface GodFight {
		/** 模块 */ short MODULE = 0x100 * 35;
		/**
		 * 8961. It leads the run of CHAMPIONS codes; GODFIGHT_CLOSE at 8969 sits inside that run.
		 */
		short CHAMPIONS_PARTICIPATE = MODULE + 1;
		short CHAMPIONS_PARTICIPATE_NOT_TIME = MODULE + 2;
		short CHAMPIONS_MATCH_NOT_TIME = MODULE + 3;
		short CHAMPIONS_BET_NOT_ROUND = MODULE + 4;
		short CHAMPIONS_ROUND_IS_BET = MODULE + 5;
		/**
		 * 8966 (8960 + 6).
		 */
		short CHAMPIONS_CANT_BET = MODULE + 6;
		short CHAMPIONS_WAR_CANT_START = MODULE + 7;
		short CHAMPIONS_PARTICIPATE_NOT_FOUND = MODULE + 8;
		short GODFIGHT_CLOSE = MODULE + 9;
		/**
		 * 8970, the top of GodFight.
		 */
		short CHAMPIONS_WAR_START = MODULE + 10;
	}

	/**
	 * The base 14336 + 208 = 14544. PRAY_TIME_LIMIT takes offset 0, so it equals 14544.
	 */
	interface Pray {
		/** 模块 */ short MODULE = 0x100 * 56 + 208;

		/** 祈福限时礼包时间已过 */ short PRAY_TIME_LIMIT = MODULE;
	}
	
	/**
	 * Shop's base is 0x100 * 19 = 4864, so its six codes are 4865 to 4870.
	 */
	interface Shop {
		/** 模块 */ short MODULE = 0x100*19;
		/** 不存在商品*/short NOT_FOUND_SHOP_GOODS=MODULE+1;
		/** 购买已达上限*/short BUY_SHOP_GOODS_LIMIT=MODULE+2;
		/** 商店次数已满 */short SHOP_NOT_FLUSH_NUM=MODULE+3;
		/**商品未解锁**/short SHOP_GOODS_LOCK=MODULE+4;
		/**商店未解锁**/short SHOP_LOCK=MODULE+5;
		/**功能未开放*/short SHOP_FUNCTION_OPEN=MODULE+6;
		
	}

	/**
	 * The base 14336 + 16 = 14352, so the codes are 14353 and 14354.
	 */
	interface FirstRecharge {
		/** 模块 */ short MODULE = 0x100*56+16;

		/** 首充领取完毕 */ short SENVENDAY_FIRSTRECHARGE = MODULE + 1;
		/** 首充未达到 */ short SENVENDAY_FIRSTRECHARGE_NOT = MODULE + 2;
	}

	/** 特权（成长基金、通行证、限时礼包） */
	interface Privilege {
		/**
		 * Privilege has no MODULE field; each code spells out 0x100 * 56 plus an offset. This one
		 * is 14392. The offsets fall in the 56 block's slots 32, 40, 48, 56 and 64.
		 */
		short GROW_FUND_REWARDS_IS_GOT = 0x100*56+56;
		short GROW_FUND_REWARDS_STAGE_NOT_ENOUGH = 0x100*56+57;
		short GROW_FUND_NOT_ACTIVE = 0x100*56+58;
		short GROW_FUND_HAS_ACTIVE = 0x100*56+59;
		/**
		 * 14396 (offset 60), the last of the grow-fund run 56 to 60.
		 */
		short GROW_FUND_NOT_SELECT = 0x100*56+60;
		/**
		 * 14400 (offset 64), which opens a separate slot from the grow-fund codes.
		 */
		short GATE_PASS_NOT_REWARD = 0x100*56+64;
		short GATE_PASS_HAS_ACTIVE = 0x100*56+65;
		/**
		 * 14368 (offset 32). It is declared after higher values, so declaration order here does
		 * not follow numeric order.
		 */
		short BUY_TIME_LIMI_GIFT_FAIL = 0x100*56+32;
		short NOT_LIMIT_GIFT_OPTIONAL = 0x100*56+33;
		short NOT_LIMIT_GIFT = 0x100*56+34;
		/**
		 * 14371 (offset 35), the last of the limit-gift run 32 to 35.
		 */
		short NOT_LIMIT_GIFT_OPTIONAL_INDEX = 0x100*56+35;
		/**
		 * 14376 (offset 40).
		 */
		short BUY_DAY_GIFT_FAIL = 0x100*56+40;
		short BUY_WEEK_MONTH_GIFT_FAIL = 0x100*56+41;
		/**
		 * 14384 (offset 48), in a slot of its own.
		 */
		short BUY_XIAO_YAO_GIFT_FAIL = 0x100*56+48;
	}

	/**
	 * The base 14336 + 104 = 14440, so the codes are 14441 to 14443.
	 */
	interface UpQuality {
		/**模块 */short MODULE = 0x100*56+104;

		/** 升品条件未满足 */short NOT_CONDITION = MODULE + 1;
		/** 升品次数不足 */short NOT_NUM = MODULE + 2;
		/** 升品时间不足 */short NOT_TIME = MODULE + 3;

	}

	/**
	 * The base 14336 + 88 = 14424, so the codes are 14425 and 14426.
	 */
	interface RoleFund {
		/**模块 */short MODULE = 0x100*56+88;

		/** 没有购买英雄基金 */short NOT_ROLEFUND = MODULE + 1;
		/** 英雄基金未领取 */short NOT_RECEIVE = MODULE + 2;
	}

	/**
	 * The base 14336 + 72 = 14408, so the codes are 14409 to 14413. All five stay below
	 * RebateMission's slot, which starts at 14416.
	 */
	interface PracticeMission {
		/**模块 */short MODULE = 0x100*56+72;

		/** 领取未达到英雄基金 */short NOT_RECEIVE = MODULE + 1;
		/** 领取成就未找到 */short NOT_FOUND = MODULE + 2;
		/** 领取成就未完成 */short JOURNAL_NOT_FINISH = MODULE + 3;
		/** 已领取成就 */short RECEVIE_ERROR = MODULE + 4;
		/** 未找到奖励 */short RECEVIE_REWARDS_ERROR = MODULE + 5;
	}

	/**
	 * The base 14336 + 96 = 14432, so the codes are 14433 to 14435.
	 */
	interface MonthFund {
		/**模块 */short MODULE = 0x100*56+96;
		/** 已激活月基金 */short HAV_ACTIVE_MONTHFUND = MODULE + 1;
		/** 未激活月基金 */short NOT_ACTIVE_MONTHFUND = MODULE + 2;
		/** 月基金未领取 */short NOT_RECEIVE = MODULE + 3;
	}

	/**
	 * Questionnaire's base is 0x100 * 43 = 11008, so its codes are 11009 and 11010.
	 */
	interface Questionnaire {
		/** 模块 */short MODULE = 0x100 * 43;
		/**问卷未找到**/short QUESTIONNAIRE_NOT_FOUND = MODULE + 1;
		/**问卷已提交**/short QUESTIONNAIRE_SUBMIT = MODULE + 2;
	}

	/**
	 * The base 14336 + 176 = 14512, so the codes are 14513 to 14515.
	 */
	interface OpenRank {
		/**模块 */short MODULE = 0x100 * 56+176;
		/**排行榜已结束**/short RANK_OVER = MODULE + 1;
		/** 找不到配置的礼包 */short NOT_FOUND_GIFT = MODULE + 2;
		/** 限时礼包购买次数不足 */short GIFT_BUY_LIMIT = MODULE + 3;
	}

	/**
	 * The base 14336 + 80 = 14416, so the codes are 14417 and 14418.
	 */
	interface RebateMission {
		/**模块 */short MODULE = 0x100*56+80;
		/**达到购买条件才能购买**/short NOT_BUY_CONDITION = MODULE + 1;
		/**达到购买次数**/short NOT_BUY_NUM = MODULE + 2;
	}

	/**
	 * The base 14336 + 160 = 14496, so the codes are 14497 and 14498.
	 */
	interface TianJiRoulette {
		/**模块 */short MODULE = 0x100*56+160;
		/**已兑换**/short EXCHANGE_LIMIT = MODULE + 1;
		/**礼包购买次数**/short GIFT_LIMIT = MODULE + 2;
	}

	/**
	 * The base 14336 + 152 = 14488 gives the slot 14488 to 14495.
	 */
	interface Box {
		/**模块 */short MODULE = 0x100*56+152;
		/**
		 * 14489, the first of six Box codes.
		 */
		short NOT_FOUND_MISSION = MODULE + 1;
		short MISSION_NOT_FINISH = MODULE + 2;
		short MISSION_REWARDS_RECEIVE = MODULE + 3;
		short BOX_REWARDS_RECEIVE = MODULE + 4;
		short BOX_NOT_FINISH = MODULE + 5;
		/**
		 * 14494, the last Box code and one below the end of its slot.
		 */
		short NOT_FINISH = MODULE + 6;
	}

	/** =================== 世界BOSS	===================  **/
	interface WorldBoss {
		/** 模块 */ short MODULE = 0x100 * 67;
		/** 犬戎未开启 */ short NOT_OPEN = MODULE + 1;
		/** 犬戎犯边 未开启 */ short WORLD_BOSS_CLOSE = MODULE + 2;
		/** 犬戎犯边 红包不存在 */ short RED_ENVELOPE_NONE = MODULE + 3;
		/** 犬戎犯边 红包已激活 */ short RED_ENVELOPE_ACTIVE_ALREADY = MODULE + 4;
		/** 犬戎犯边 红包已被抢 */ short RED_ENVELOPE_ALREADY_GET = MODULE + 5;
		/** 犬戎犯边 无法点擦 */ short RED_ENVELOPE_CAN_NOT_ACCESS = MODULE + 6;
		/** 犬戎犯边 无效红包 */ short RED_ENVELOPE_INVALID = MODULE + 7;
		/** 犬戎犯边 无自己的红包 */ short RED_ENVELOPE_SELF_NONE = MODULE + 8;
	}


	/** =================== 成就	===================  **/
	interface CommActModel {
		/** 模块 */short MODULE = 0x100 * 54;

		/** 未找到模块  **/short NOT_FOUND_MODEL = MODULE + 1;
		/** 未找到模块数据  **/short NOT_FOUND_MODEL_DATA = MODULE + 2;
		/** 未找到礼包  **/short NOT_FOUND_GIFT = MODULE + 3;
		/** 时间错误  **/short TIME_ERROR = MODULE + 4;

		/** 限时礼包购买次数不足 */short LIMIT_GIFT_BUY_LIMIT = MODULE + 5;
	}

	/** =================== 活动	===================  **/
	interface Activity {
		/** 模块 */short MODULE = 0x100 * 40;
		/**
		 * Activity's base is 0x100 * 40 = 10240, so this code is 10241.
		 */
		short ACTIVITY_EXIST = MODULE + 1;
		short ACTIVITY_ITEM_NOT_EXIST = MODULE + 2;
		/**
		 * 10243, the last Activity code.
		 */
		short ACTIVITY_NUMBER_LIMIT = MODULE + 3;
	}

	/** =================== 奇遇	===================  **/
	interface AdventureNews {
		/** 模块 */short MODULE = 0x100 * 30;
		/**
		 * AdventureNews's base is 0x100 * 30 = 7680, so this code is 7681. Its eighteen codes
		 * reach 7698.
		 */
		short ADVENTURE_NEWS_EVENT_NOT_FOUND = MODULE + 1;
		short ADVENTURE_NEWS_EVENT_RUNNING = MODULE + 2;
		short ADVENTURE_NEWS_REWARD_RECEIVE = MODULE + 3;
		short ADVENTURE_NEWS_ROLE_EMPTY = MODULE + 4;
		short ADVENTURE_NEWS_EVENT_REPEAT = MODULE + 5;
		/**
		 * 7686. It is distinct from ADVENTURE_NEWS_EVENT_REPEAT at 7685.
		 */
		short ADVENTURE_NEWS_ROLE_REPEAT = MODULE + 6;
		short ADVENTURE_NEWS_ROLE_SIMPLE = MODULE + 7;
		short ADVENTURE_NEWS_ROLE_USE = MODULE + 8;
		/**
		 * 7689 (7680 + 9).
		 */
		short ADVENTURE_NEWS_EVENT_NOT_RUNNING = MODULE + 9;
		short ADVENTURE_NEWS_EVENT_NOT_FINISH = MODULE + 10;
		short ADVENTURE_NEWS_EVENT_NOT_FLUSH = MODULE + 11;
		short ADVENTURE_NEWS_LEVEL_NOT_ENOUGH = MODULE + 12;
		short ADVENTURE_NEWS_NOT_FLUSH = MODULE + 13;
		/**
		 * 7694 (7680 + 14).
		 */
		short ADVENTURE_NEWS_CLOSE = MODULE + 14;
		short ADVENTURE_NEWS_NOT_ROLE = MODULE + 15;
		short ADVENTURE_NEWS_ERROR_ROLE = MODULE + 16;
		short ADVENTURE_NEWS_USE_ROLE = MODULE + 17;
		/**
		 * 7698, the top of AdventureNews.
		 */
		short ADVENTURE_NEWS_OTHER_ROLE = MODULE + 18;
	}

	/**
	 * Exchange's base is 0x100 * 11 = 2816, so its eleven codes are 2817 to 2827.
	 */
	interface Exchange {
		/** 模块 */short MODULE = 0x100 * 11;

		/** 已经使用过 */short ALREADY_USE = MODULE + 1;
		/** 已被其他玩家使用过 */short ALREADY_OTHER_USE = MODULE + 2;
		/** 已经使用过同类型兑换码 */short ALREADY_USE_SAME_PACK = MODULE + 3;
		/**  time less than */short TIME_LESS_THAN = MODULE + 4;
		/**  找不到对应的code */short CODE_NOT_FOUND = MODULE + 5;
		/**  找不到对应的兑换码包 */short PACK_NOT_FOUND = MODULE + 6;
		/**  兑换码未开始 */short PACK_NOT_START = MODULE + 7;
		/**  兑换码已结束 */short PACK_TIME_OUT = MODULE + 8;
		/**  兑换码使用时间限制 */short CODE_TIME_LIMIT = MODULE + 9;
		/**  渠道不同 */short CHANNEL_LIMIT = MODULE + 10;
		/**  服务器不同 */short SERVER_LIMIT = MODULE + 11;

	}

	
	/**
	 * The base 14336 + 216 = 14552, so the codes are 14553 and 14554.
	 */
	interface ThemeRecruit {
		/** 模块 */short MODULE = 0x100*56+216;
		/** 找不到配置的礼包 */short NOT_FOUND_GIFT = MODULE+1;
		/** 限时礼包购买次数不足 */short LIMIT_GIFT_BUY_LIMIT = MODULE+2;
	}

	/**
	 * The base 14336 + 200 = 14536 gives the slot 14536 to 14543.
	 */
	interface ThemeRole {
		/** 模块 */short MODULE = 0x100*56+200;
		/**
		 * 14537, the first ThemeRole code.
		 */
		short EXCHANGE_LIMIT = MODULE+1;
		short LOGIN_GIFT_ALREADY = MODULE+2;
		short MISSION_REWARD_ALREADY = MODULE+3;
		/**
		 * 14540, the fourth and last ThemeRole code.
		 */
		short MISSION_NOT_FINISH = MODULE+4;
	}

	/**
	 * The base 14336 + 240 = 14576.
	 */
	interface RoleExchange {
		/** 模块 */short MODULE = 0x100*56+240;
		/**
		 * 14577, the first RoleExchange code.
		 */
		short EXCHANGE_TIME_LIMIT = MODULE+1;
		short EXCHANGE_ROLE_NOT_ENOUGH = MODULE+2;
		short EXCHANGE_POOL_EMPTY = MODULE+3;
		/**
		 * 14580, the last RoleExchange code.
		 */
		short EXCHANGE_ROLE_NUM_ERROR = MODULE+4;
	}

	/**
	 * HuiGuiAct's base is 0x100 * 73 = 18688, so its codes are 18689 to 18692. CAN_RECEIVE (18689)
	 * is nonzero, so a comparison with OK treats it as not OK.
	 */
	interface HuiGuiAct {
		/** 模块 */short MODULE = 0x100 * 73;
		/**已领取**/short CAN_RECEIVE = MODULE + 1;
		/**未达到回归天数**/short DAY_NOT_ENOUGH = MODULE + 2;
		/**任务已失效**/short MISSION_IS_OUT_TIME = MODULE + 3;
		/**未达到回归积分**/short SCORE_NOT_ENOUGH = MODULE + 4;

	}

	/**
	 * The base 14336 + 248 = 14584 is the last slot of the 56 block, 14584 to 14591. NOT_TIMEOUT
	 * takes offset 0, so the codes are 14584 to 14587, just below Lasso's 14592.
	 */
	interface WeekCard{
		/**   模块 */short MODULE = 0x100*56+248;
		/** 周卡已领取 */short NOT_TIMEOUT = MODULE ;
		/** 周卡未领取 */short TIMEOUT = MODULE + 1;
		/** 模块未开启 */short NOT_OPEN = MODULE + 2;
		/** 已领取周卡每日消费 */short RECEIVE_DAILY_REWARD = MODULE + 3;
	}

	/**
	 * Road's base is 0x100 * 45 = 11520, so its twelve codes are 11521 to 11532.
	 */
	interface Road{
		/**   模块 */short MODULE = 0x100*45;
		/** 领取的礼包不存在 */short NOT_FOUND_GIFT = MODULE+1 ;
		/** 礼包的配置有误 */short GIFT_CONFIG_ERROR = MODULE + 2;
		/** 礼包未开放购买*/short NOT_OPEN_BUY_GIFT = MODULE + 3;
		/** 已超出礼包的购买时间 */short GIFT_TIME_OUT = MODULE + 4;
		/** 礼包购买数量达到上限 */short GIFT_NUM_LIMIT = MODULE + 5;
		/** 主线任务要达到一定进度*/short NOT_TRIGGER_MISSION = MODULE + 6;
		/** 必须在公会内 */short NOT_GUILD = MODULE + 7;
		/** 任务未完成 */short MISSION_NOT_FINISH = MODULE + 8;
		/** 已领取进阶奖励 */short RECEIVE_REWARD = MODULE + 9;
		/**  功能未开启 */short OPEN_FUNC = MODULE + 10;
		/**  任务已提前完成 */short MISSION_NOT_START = MODULE + 11;
		/** 进阶礼包未解锁*/
		short ROAD_FUNC_UNLOCK = MODULE + 12;
	}


	/**
	 * DragonCave's base is 0x100 * 23 = 5888, so its thirty-seven codes are 5889 to 5925.
	 */
	interface DragonCave {
		/** 模块 */short MODULE = 0x100*23;

		/** 队伍不存在   */short NOT_TEAM = MODULE+1;
		/** 队伍过期   */short TEAM_IS_DISS = MODULE+2;
		/** 队员不存在  */short MEMBER_IS_EXIST = MODULE+3;
		/** 不是队长   */short IS_LEADER = MODULE+4;
		/** 已离队  */short OUT_TEAM = MODULE+5;
		/** 赠送总力量不足  */short COMPETENCE_NOT_ENOUGH = MODULE+6;
		/** 有人还未准备好   */short NOT_ALL_READY = MODULE+7;
		/** 上阵人数已达上限 */short MEMBER_MAX = MODULE+8;
		/** 队伍成员已离开不存在  */short MEMBER_NOT_EXIST = MODULE+9;
		/** 操作错误  */short ERROR_OPERA = MODULE+10;
		/** 队员战斗中  */short IS_FIGHTING = MODULE+11;
		/** 队长状态未空闲  */short NOT_WAITING = MODULE+12;
		/** 龙穴等级不足  */short DRAGON_LEVEL_NOT_ENOUGH = MODULE+13;
		/** 队员正在战斗中  */short NOT_FIGHTING = MODULE+14;
		/** 挑战次数不足  */short CHALLENGE_NUMBER_NOT_ENOUGHT = MODULE+15;
		/** 助战次数不足  */short HELPER_NUMBER_NOT_ENOUGHT = MODULE+16;
		/** 未打完前一个章节  */short FINISH_BEFORE_CHAPTER = MODULE+17;
		/** 您现在不能领取奖励°  */short CANT_GET_REWARD = MODULE+18;
		/** 您已经领取过本次奖励了°  */short IS_GET_REWARD = MODULE+19;
		/** 选错位置了  */short LOTTERY_POS_ERROR = MODULE+20;
		/** 抽奖次数不足  */short LOTTERY_NOT_ENOUGH = MODULE+21;
		/** 队员没有准备好  */short MEMBER_IS_UPDATE = MODULE+22;
		/** 做人上阵未设置。  */short FORMATION_NOT_SET = MODULE+23;
		/** 跨服返回错误  */short CROSS_IS_ERROR = MODULE+24;
		/** 请领取更高章节奖励  */short CHAPTE_ERROR = MODULE+25;
		/** 你要领取一键宝箱？(将获得您所有领取的奖励)  */short NOT_AUTO = MODULE+26;
		/** 邀请过于频繁，请稍后再试 */short INVITE_CD = MODULE+27;
		/** 章节未解锁 */short CHAPTER_IS_LOCK = MODULE+28;
		/** 功能未开启  */short DRAGON_CAVE_CLOSE = MODULE+29;
		/** 没有邀请次数  */short INVITE_ERROR = MODULE+30;
		/** 请选择低层级副本  */short CHAPTER_IS_CHANGE = MODULE+31;
		/** 不允许邀请自己为复制人  */short CANT_INVIRE_COPY_MYSELF = MODULE+32;
		/** 已达到邀请上限  */short INVIRE_COPY_NUMBER_LIMIT = MODULE+33;
		/** 等级太低，不可邀请复制人  */short INVIRE_COPY_LAYER_LIMIT = MODULE+34;
		/** 花卉不足不能锁定  */short DRAGON_ROBOT_FLOWER_ERROR = MODULE+35;
		/** 没有足够的花卉  */short FLOWER_ERROR = MODULE+36;
		/** 副本未开放  */short COPY_NOT_OPEN = MODULE+37;
	}

	/**
	 * HaotianTower's base is 0x100 * 31 = 7936, so its eight codes are 7937 to 7944.
	 */
	interface HaotianTower {
		/** 模块 */short MODULE = 0x100*31;

		/**		挑战位置信息改变			**/
		short TOWER_POS_INFO_CHANGE = MODULE + 1;
		
		/**		挑战位置信息非空			**/
		short TOWER_NOT_EMPETY_POS = MODULE + 2;
		
		/**		不能挑战自己了				**/
		short TOWER_CANT_CHALLENGE_BYMYSELF = MODULE + 3;
		
		/**		不在开启时间内				**/
		short TOWER_NOT_OPEN_TIME = MODULE + 4;
		
		/**		不可在三界结盟内排行		**/
		short TOWER_IS_SANM_GUILD = MODULE + 5;
		
		/**		功能未开放	**/
		short HAOTIANTOWER_CLOSE = MODULE + 6;
		
		/**		服务器没有开启昊天塔		**/
		short HAOTIANTOWER_SERVER_NOT_OPEN = MODULE + 7;
		
		/**		昊天塔任务未领取			**/
		short NOT_RECEVIE_MISSION = MODULE + 8;
	}

	/**
	 * Castor's base is 0x100 * 48 = 12288, so its six codes are 12289 to 12294.
	 */
	interface Castor{
		/**   模块 */short MODULE = 0x100*48;
		/** 赛车未开启 */short NOT_NUM = MODULE + 1;
		/** 赛车游戏已经结束 */short ERROR_NUM = MODULE + 2;
		/** 成就不足，投注失败 */short ERROR_ACHIEVENMENT = MODULE + 3;
		/** 3分钟内拒绝安排 */short FAIL_OPEN_OR_CLOSE = MODULE + 4;
		/**  道具未解锁 */short PROP_INSUFFICIENT = MODULE + 5;
		/**  本日出去次数限制 */short DAILY_NUM_LIMIT= MODULE + 6;
	}

	/**
	 * DreamEvent's base is 0x100 * 69 = 17664, so its five codes are 17665 to 17669.
	 */
	interface DreamEvent{
		/**   模块 */short MODULE = 0x100*69;
		/** 不是规定的时间内允许选择 */short NUMBER_NOT_ENOUGH = MODULE + 1;
		/** 未完成上次选择 */short STATUS_ERROR = MODULE + 2;
		/**未在梦幻夺宝**/short NOT_EVENT = MODULE + 3;
		/**梦幻夺宝选择错误**/short NOT_CHOICE = MODULE + 4;
		/**梦幻夺宝记录不存在**/short NOT_RECORD = MODULE + 5;
	}

	/**
	 * The base 0x100 * 68 + 16 = 17424 lies in the same 17408 block as UnlimitRecruit at 17416.
	 * The codes here are 17425 to 17430.
	 */
	interface ShareCode{
		/**   模块 */short MODULE = 0x100*68+16;
		/** 此好友积分不足，还是亲人的去使用吧 */short SHARE_CODE_SCORE_NOT_ENOUGH = MODULE + 1;
		/** 您已经有 */short SHARE_CODE_LIMITE = MODULE + 2;
		/** 绑码错误 */short SHARE_CODE_ERROR = MODULE + 3;
		/** 改用户已绑定过好友 */short SHARE_CODE_HAS_BIND = MODULE + 4;
		/** 不能绑定自己 */short SHARE_CODE_BIND_MYSELF = MODULE + 5;
		/** 绑定次数不足 */short SHARE_CODE_BIND_LIMIT = MODULE + 6;
	}

	/**
	 * The base 14592 + 112 = 14704, so the codes are 14705 and 14706.
	 */
	interface HqmrScore{
		/**   模块 */short MODULE = 0x100*57 + 112;
		/** 领取成功 */short CAN_RECEIVE = MODULE + 1;
		/** 积分不足 */short SCORE_NOT_ENOUGH = MODULE + 2;
	}

	/**
	 * The base 14592 + 128 = 14720, so the codes are 14721 and 14722. No interface here takes the
	 * slot between HqmrScore (14704) and this one.
	 */
	interface QdtgScore{
		/**   模块 */short MODULE = 0x100*57 + 128;
		/** 领取成功 */short CAN_RECEIVE = MODULE + 1;
		/** 积分不足 */short SCORE_NOT_ENOUGH = MODULE + 2;
	}

	/**
	 * JointSpell's base is 0x100 * 50 = 12800, so its nine codes are 12801 to 12809.
	 */
	interface JointSpell{
		/**   模块 */short MODULE = 0x100*50;
		/** 已重铸 */short JOINTSPELL_IS_COMPOSE = MODULE + 1;
		/** 未重铸 */short JOINTSPELL_IS_NOT_COMPOSE = MODULE + 2;
		/** 已激活 */short JOINTSPELL_IS_ACTIVE = MODULE + 3;
		/** 未激活 */short JOINTSPELL_IS_NOT_ACTIVE = MODULE + 4;
		/** 已最大觉醒 */short JOINTSPELL_IS_STAR_MAX = MODULE + 5;
		/** 有相同重铸 */short JOINTSPELL_HAS_SAME = MODULE + 6;
		/** 位置已有重铸 */short JOINTSPELL_POS_HAS_ACTIVE = MODULE + 7;
		/** 重铸不能在该位置 */short JOINTSPELL_POS_ERROR = MODULE + 8;
		/** 武魂品阶不足 */short JOINTSPELL_HAS_MAX_LEVEL = MODULE + 9;

	}
	
	/**
	 * Recruit's base is 0x100 * 7 = 1792, so its seventeen codes are 1793 to 1809. The range stays
	 * below Guild's base, 0x100 * 9 = 2304.
	 */
	interface Recruit{
		/**   模块 */short MODULE = 0x100*7;
		/** 装备未解锁 */short ROLE_UNLOCK = MODULE + 1;
		/** 招募时间不足 */short LIMIT_TIME_RECRUIT_NOT_OPEN = MODULE + 2;
		/** 英雄不存在**/short LIMIT_TIME_RECRUIT_ROLE = MODULE + 3;
		/** 没有找到奖池 **/short POOL_NOT_FOUND = MODULE + 4;
		/** 没有找到英雄 **/short LIMIT_TIME_ROLE_NOT_FOUND = MODULE + 5;
		/** 暂无每日奖励**/short NOT_DAILY_REWARDS = MODULE + 6;
		/** 暂无次数奖励**/short NOT_NUM_REWARDS = MODULE + 7;
		/** 暂无次数奖励可领取**/short NOT_RECEIVE_NUM_REWARD = MODULE + 8;
		/** 不是同一阵营**/short WISH_NOT_SAME_CAMP = MODULE + 9;
		/** 不能赐福自家英雄**/short BLESSING_NOT_ROLE = MODULE + 10;
		/** 没有赐福传承**/short BLESSING_NOT_ENOUGH = MODULE + 11;
		/** 已有命定传承，不可在竖**/short HAS_WISH_ROLE = MODULE + 12;
		/** 高级招募未开放**/short SENIOR_ROLE_NOT_OPEN = MODULE + 13;
		/** 限时神将结束**/short LIMIT_TIME_GIFT_END = MODULE + 14;
		/** 限时神将礼包不存在**/short NOT_FOUND_GIFT = MODULE + 15;
		/** 限时神将兑换次数限制**/short LIMIT_GIFT_BUY_LIMIT = MODULE + 16;
		/** 限时神将兑换次数限制**/short EXCHANGE_NUM_LIMIT = MODULE + 17;
	}

	/**
	 * PreacherArea's base is 0x100 * 20 = 5120, so its fourteen codes are 5121 to 5134.
	 */
	interface PreacherArea {
		/** 模块 */short MODULE = 0x100*20;

		/** 格子未解锁  */short POS_IS_LOCK = MODULE + 1;
		/** 格子在冷却中   */short POS_IS_CD = MODULE + 2;
		/** 角色已在使用中？   */short ROLE_IS_MOSAIC = MODULE + 3;
		/** 格子非空   */short POS_IS_NOT_NULL = MODULE + 4;
		/** 格子未放东西   */short POS_IS_NULL = MODULE + 5;
		/** 放的位置有误  */short POS_ERROR = MODULE + 6;
		/** 非领取状态  */short POS_IS_UNLOCK = MODULE + 7;
		/** 不能移动格子主位  */short IS_MASTER = MODULE + 8;
		/** 配置错误  */short CONFIG_ERROR = MODULE + 9;
		/** 不可升级  */short CANT_LEVEL_UP = MODULE + 10;
		/** 最大等级  */short AREA_MAX_LEVEL = MODULE + 11;
		/** 已经激活观星角色，不可移除  */short AFTER_UPMOSAIC = MODULE + 12;
		/** 7格角色不可放  */short CAMP7_CANT_PUT = MODULE + 13;
		/** 未开启 */short PREACH_AREA_COLSE = MODULE + 14;
	}

	/**
	 * Relic's base is 0x100 * 55 = 14080. Its codes run from 14081 to 14108, then
	 * SAME_GUILD_OCCUPY is 14110; no constant takes 14109.
	 */
	interface Relic {
		/** 模块 */short MODULE = 0x100*55;

		/** 遗迹未开启 */short NOT_OPEN = MODULE + 1;
		/** 数据未找到 */short DATA_NOT_FOUND = MODULE + 2;
		/** 位置未找到 */short POS_NOT_FOUND = MODULE + 3;
		/** 位置类型不符 */short POS_TYPE_ERROR = MODULE + 4;
		/** 无目标 */short BATTLE_TARGET_EXCEPTION = MODULE + 5;
		/** 被占卡 */short POS_OCCUPY = MODULE + 6;
		/** 队伍已驻扎 */short TEAM_GARRISON = MODULE + 7;
		/** 队伍战斗中 */short FIGHTING = MODULE + 8;
		/** 临墟狗数量不足 */short NPC_NUM_NOT_ENOUGH = MODULE + 9;
		/** 不可对自己臣服 */short NOT_SELF_CITY = MODULE + 10;
		/** 角色类型已驻扎 */short ROLE_TYPE_GARRISON = MODULE + 11;
		/** 角色类型已死亡 */short ROLE_TYPE_DIES = MODULE + 12;
		/** 角色已驻扎 */short ROLE_GARRISON = MODULE + 13;
		/** 角色已死亡 */short ROLE_DIES = MODULE + 14;
		/** 共鸣已驻扎 */short JOINT_SPELL_GARRISON = MODULE + 15;
		/** 共鸣已死亡 */short JOINT_SPELL_DIES = MODULE + 16;
		/** 未助威 */short NOT_PRAISE = MODULE + 17;
		/** 不可重复助威 */short NOT_MULTIPLY_PRAISE = MODULE + 18;
		/** 领取完所有奖励 */short DAILY_PRAISE_LIMIT = MODULE + 19;
		/** 角色死亡 */short DIES_REVIVE = MODULE + 20;
		/** 未占领城池 */short NOT_OCCUPY_CITY = MODULE + 21;
		/** 未找到战报 */short NOT_FOUNT_REPORT = MODULE + 22;
		/** 目标已经不是城池 */short CITY_CHANGE = MODULE + 23;
		/** 战斗CD */short FIGHT_CD = MODULE + 24;
		/** 邀请CD */short INVITE_CD = MODULE + 25;
		/** 剩余狗粮不足&目标占领选择 */short LEVEL_NOT_ENOUGH = MODULE + 26;
		/** 当日被占领结束 */short OCCUPY_LIMIT = MODULE + 27;
		/** 未到领取奖励时间 */short NOT_RECEIVE_TIME = MODULE + 28;
		/** 城池属于自己公会 */short SAME_GUILD_OCCUPY = MODULE + 30;
	}

	/**
	 * LianXu's base is 0x100 * 66 = 16896, so its codes are 16897 to 16900.
	 */
	interface LianXu {
		/** 模块 */short MODULE = 0x100*66;

		/** 功能未开启 */short NOT_OPEN = MODULE + 1;
		/** 星级不足 */short STAR_NOT_ENOUGH = MODULE + 2;
		/** 奖励已领取 */short REWARD_IS_GET = MODULE + 3;
		/** 无法攻打 */short CANT_FIGHT = MODULE + 4;
	}

	/**
	 * The base 0x100 * 68 + 8 = 17416. UNLIMIT_RECRUIT_NUM_LIMIT takes offset 0, so the codes are
	 * 17416 to 17419, below ShareCode's slot at 17424.
	 */
	interface UnlimitRecruit {
		/** 模块 */short MODULE = 0x100*68+8;

		/** 无限神将招募策限制个数 */short UNLIMIT_RECRUIT_NUM_LIMIT = MODULE;

		/** 领取达到上限 */short RECEIVE_LIMIT = MODULE + 1;

		/** 无限神将招募未确认 */short UNLIMIT_RECRUIT_NOT_CONFIRM = MODULE + 2;
		/** 无限神将结束 */short UNLIMIT_RECRUIT_END = MODULE + 3;
	}

	/**
	 * UnlimitRecruitNew's base is 0x100 * 70 = 17920, so its codes are 17921 to 17923. The same
	 * names in UnlimitRecruit give 17417 to 17419, so the interface qualifier decides the value.
	 */
	interface UnlimitRecruitNew {
		/** 模块 */short MODULE = 0x100* 70;

		/** 领取达到上限 */short RECEIVE_LIMIT = MODULE + 1;

		/** 无限神将招募未确认 */short UNLIMIT_RECRUIT_NOT_CONFIRM = MODULE + 2;
		/** 无限神将结束 */short UNLIMIT_RECRUIT_END = MODULE + 3;
	}


	/**
	 * The base 0x2400 = 9216, which equals 0x100 * 36 written in hex. The codes are 9217 to 9225.
	 */
	interface TopFight {
		/**   模块 */short MODULE = 0x2400;
		/** 已经挑战过信息 */short TOPFIGHT_IS_CHALLENGE = MODULE+1 ;
		/** 巅峰竞技尚未挑战 */short CHALLENGE_NOT_FOUND = MODULE+2 ;
		/** 挑战布阵阵型为空为空 */short CHALLENGE_FORMATION_IS_NULL = MODULE+3 ;
		/** 尚未挑战到达玩家，不可战斗 */short TOPFIGHT_NOT_PLAYER_CAN_BATTLE = MODULE+4 ;
		/** 今日已扫荡过，无奖励 */short TOPFIGHT_SWEEP_TODAY_BATTLE = MODULE+5 ;
		/** 对手巅峰赛已结束 */short TOPFIGHT_SEASON_END = MODULE+6 ;
		/** 巅峰赛未开启 */short TOPFIGHT_COLSE = MODULE+7 ;
		/** 未送花 */short TOPFIGHT_NOT_FLOWER = MODULE+8 ;
		/** 发信玩家没有注册 */short TOPFIGHT_SEND_PLAYER_ERROR = MODULE+9 ;
	}

	/**
	 * Artifact's base is 0x100 * 29 = 7424, so its twenty-one codes are 7425 to 7445.
	 */
	interface Artifact {
		/**   模块 */short MODULE = 0x100 * 29;
		/** 神器已激活 */short ARTIFACT_ACTIVE = MODULE + 1;
		/** 神器未激活 */short ARTIFACT_NOT_ACTIVE = MODULE + 2;
		/** 神器已最大等级 */short ARTIFACT_MAX_LEVEL = MODULE + 3;
		/** 神器等级未达到 */short ARTIFACT_NOT_LEVEL = MODULE + 4;
		/** 神器已达到最大进阶 */short ARTIFACT_MAX_ADVANCE = MODULE + 5;
		/** 神器未找到 */short ARTIFACT_NOT_FOUND = MODULE + 6;
		/** 神术已触发最大等级 */short ARTIFACT_MAX_SPELL_LEVEL = MODULE + 7;
		/** 未激活神器 */short ARTIFACT_SOUL_NOT_ACTIVE = MODULE + 8;
		/** 激活神器本体数量不足 */short ARTIFACT_SOUL_NUMBER_NOT_ENOUGH = MODULE + 9;
		/** 主体未激活不可激活残魂 */short ARTIFACT_SOUL_ACTIVE_NUMBER_NOT_ENOUGH = MODULE + 10;
		/** 神术未激活 */short ARTIFACT_SOUL_SPELL_NOT_ACTIVE = MODULE + 11;
		/** 神术已激活最大等级 */short ARTIFACT_SOUL_SPELL_MAX = MODULE + 12;
		/** 神器残魂已经最大星级 */short ARTIFACT_SOUL_STAR_MAX = MODULE + 13;
		/** 神器进化未开启 */short REFINING_ARTIFACT_SPELL_CLOSE = MODULE + 14;
		/** 神器残魂升级功能未开放 */short ARTIFACT_SOUL_LEVEL_UP_NEW_CLOSE = MODULE + 15;
		/** 神术升级未开启 */short UP_LEVEL_ARTIFACT_SOUL_SPELL_CLOSE = MODULE + 16;
		/** 神器升级未开启 */short UP_LEVEL_ARTIFACT_SOUL_CLOSE = MODULE + 17;
		/** 神器升阶未开启 */short UP_START_ARTIFACT_SOUL_CLOSE = MODULE + 18;
		/** 神器残魂升进功能未开放 */short ACTIVE_ARTIFACT_SOUL_NEW_CLOSE = MODULE + 19;
		/** 当前神器不可进化 */short ACTIVE_ARTIFACT_CANT_REBORN = MODULE + 20;
		/** 神器进化未达到的品质 */short ARTIFACT_V2_QUALITY_NOT_ENOUGH = MODULE + 21;

	}

	/**
	 * RoleDivide's base is 0x100 * 71 = 18176, so its eleven codes are 18177 to 18187. The range
	 * stays below FateNew's base of 18432.
	 */
	interface RoleDivide {
		/**   模块 */
		short MODULE = 0x100 * 71;
		/**下一品质不存在**/
		short NEXT_QUALITY_NOT_EXIST = MODULE + 1;
		/**分道扬镳被激活**/
		short SPELL_ALREADY_UP = MODULE + 2;
		/**分道扬镳未能被消耗**/
		short CAN_NOT_BEEN_CONSUME = MODULE + 3;
		/**序列未激活**/
		short SPELL_ORDER_NOT_ACTIVE = MODULE + 4;
		/**日虹专属**/
		short SUN_ONLY_SELF = MODULE + 5;
		/**印魂不足**/
		short SPELL_POINT_NOT_ENOUGH = MODULE + 6;
		/**不可兑换印魂**/
		short CAN_NOT_EXCHANGE_SPELL = MODULE + 7;
		/**装备角色超过限制**/
		short SPELL_EQUIP_ROLE_NUM_LIMIT = MODULE + 8;
		/**去除印魂时位置不合法**/
		short POS_NOT_VALID = MODULE + 9;
		/**放错位置**/
		short SPELL_ORDER_CAN_NOT_HERE = MODULE + 10;
		/**其他英雄有该印魂**/
		short OTHER_ALREADY_HAS_SPELL = MODULE + 11;
	}


}
