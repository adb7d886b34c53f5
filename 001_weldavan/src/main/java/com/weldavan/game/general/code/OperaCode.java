/*
 * Defines the numeric operation codes that tag player actions, with one nested interface per game
 * feature. Each nested interface fixes a MODULE base and builds its codes as MODULE plus a small
 * offset, so the value of a code shows which feature it belongs to. Most bases are multiples of
 * 256 (Arena 4096 = 16 × 256, for example). The bases from 14336 to 14728, plus 17416 and 17424,
 * step by 8 instead, which leaves those features only offsets 0 to 7. Checked interface by
 * interface, every offset stays inside its own block, so no two codes here share a value, and
 * UNKNOW (-1) lies below every base.
 */
package com.weldavan.game.general.code;

/**
 * Every member is implicitly public static final and is a compile-time constant, so its value is
 * inlined into the classes that read it; a changed value reaches those classes only once they are
 * recompiled.
 */
public interface OperaCode {

	/**
	 * Sentinel of -1; every MODULE base below is positive, so this value can never equal a code
	 * built from one.
	 */
	public static final int UNKNOW = -1;

	// // 竞技场 start
	public interface Arena { // 10

		// 标识码
		public static final short MODULE = 4096;

		// =============================================================
		// 购买数量
		public static final int BUY_NUM = MODULE + 1;
		// 挑战
		public static final int CHALLENGE = MODULE + 2;
		// 扫荡
		public static final int SWEEP = MODULE + 3;
		// 领取排名任务奖励
		public static final int MISSION_REWARD = MODULE + 4;
		// 领取
		public static final int RANK_REWARD = MODULE + 5;
		// =============================================================

	} // 竞技场 end

	// 冒险奇闻 start
	public interface AdventureNews {

		/**
		 * Base 7680 = 30 × 256; the codes are typed short, which compiles because 7681 to 7683 are
		 * constant expressions that fit in a short.
		 */
		public static final short MODULE = 7680;

		// =============================================================
		//冒险奇闻系统领取奖励
		public static final short ADVENTURE_NEWS_REWARD = MODULE + 1;
		//冒险奇闻系统刷新
		public static final short ADVENTURE_NEWS_FLUSH = MODULE + 2;
		//冒险奇闻系统派遣
		public static final short ADVENTURE_NEWS_DISPATCH = MODULE + 3;
		// =============================================================

	} // 冒险奇闻 end

	// 圣物
	public interface Artifact {

		/**
		 * Base 7424 = 29 × 256; the twelve codes run 7425 to 7436, so ACTIVE_ARTIFACT_NEW (7429)
		 * is a different value from ACTIVE_ARTIFACT (7425).
		 */
		public static final short MODULE = 7424;

		// 激活
		public static final short ACTIVE_ARTIFACT = MODULE + 1;
		// 升级
		public static final short UP_LEVEL_ARTIFACT = MODULE + 2;
		// 进阶
		public static final short ADVANCE_ARTIFACT = MODULE + 3;
		// 洗练
		public static final short REFINING = MODULE + 4;
		
		//激活圣器
		public static final short ACTIVE_ARTIFACT_NEW = MODULE + 5;
		//激活圣器专属技能
		public static final short ACTIVE_ARTIFACT_SPELL_NEW = MODULE + 6;
		//圣器专属技能升级
		public static final short UP_LEVEL_ARTIFACT_SPELL_NEW = MODULE + 7;
		//圣器升星
		public static final short UP_STAR_ARTIFACT_NEW = MODULE + 8;
		//圣器升级
		public static final short UP_LEVEL_ARTIFACT_NEW = MODULE + 9;
		//圣器进阶
		public static final short UP_ADVANCE_ARTIFACT_NEW = MODULE + 10;
		//圣器升阶
		public static final short UP_ADVANCE_ARTIFACT = MODULE + 11;
		//圣器重生
		public static final short ARTIFACT_REBORN = MODULE + 12;
	} // 圣物

	// 战斗 start
	public interface Battle {

		// 标识码
		public static final short MODULE = 1280;

		// =============================================================
		// 关卡
		public static final int STAGE = MODULE + 1;
		// 挂机
		public static final int HANG_UP = MODULE + 2;
		// 快速挂机
		public static final int FAST_HANG_UP = MODULE + 3;
		// =============================================================

	} // 战斗 end

	/**
	 * Sits in the 8-wide region, between ExchangeGift at 14480 and TianJiRouttle at 14496, so an
	 * offset above 7 would reach the next feature's block.
	 */
	public interface BoxActivity {

		/**
		 * The codes come out as 14489, 14490 and 14491.
		 */
		public static final short MODULE = 14488;

		// =============================================================

		// 领取任务奖励
		public static final int MISSION_REWARDS = MODULE + 1;
		// 领取宝箱奖励
		public static final int BOX_REWARDS = MODULE + 2;
		// 领取结束奖励
		public static final int END_REWARDS = MODULE + 3;

		// ============================================================

	}

	/**
	 * Owns the 256-wide block that starts at 12288 = 48 × 256.
	 */
	public interface Castor {

		/**
		 * ONE_EXTRACT is 12289 and ACHIEVENMENT is 12291.
		 */
		public static final short MODULE = 12288;

		// =============================================================

		// 抽取一次
		public static final int ONE_EXTRACT = MODULE + 1;
		// 抽取五次
		public static final int FIVE_EXTRACT = MODULE + 2;
		// 成就
		public static final int ACHIEVENMENT = MODULE + 3;

		// ============================================================

	}

	// 聊天 start
	public interface Chat { // 10

		// 标识码
		public static final short MODULE = 2560;

		// =============================================================
		// 聊天
		public static final int CHAT = MODULE + 1;
		// =============================================================

	} // 聊天 end

	// 通天塔 start
	public interface Climb { // 20

		// 标识码
		public static final short MODULE = 3328;

		// =============================================================
		// 挑战boss
		public static final int CHALLENGE_CLIMB = MODULE + 1;
		// 爬塔快速
		public static final int CLIMB_FAST_HANGUP = MODULE + 2;
		// 爬塔-领取宝箱
		public static final int CLIMB_BOX = MODULE + 3;
		// 快速杀爬塔怪
		public static final int FAST_CHALLENGE_CLIMB = MODULE + 4;
		// =============================================================

	} // 通天塔 end

	/**
	 * Base 13824 = 54 × 256; its RECEIVE_MISSION_REWARD is 13826 while
	 * DragonCave.RECEIVE_MISSION_REWARD is 5891, so constants with the same name in different
	 * interfaces carry different values and must be read through their interface.
	 */
	public interface CommActModel {

		/**
		 * Both codes are short-typed: 13825 and 13826.
		 */
		public static final short MODULE = 13824;

		// =============================================================
		//购买礼包
		public static final short BUY_GIFT = MODULE + 1;
		// 领取任务奖励
		public static final short RECEIVE_MISSION_REWARD = MODULE + 2;
		// =============================================================

	} // 通用活动

	// 签到 start
	public interface DailySign { // 10

		// 标识码
		public static final short MODULE = 14528;

		// =============================================================
		// 签到
		public static final int DAILY_SIGN = MODULE + 1;
		// 充值签到
		public static final int RECHARGE_SIGN = MODULE + 2;

		// =============================================================

	} // 签到 end

	// 宿命 start
	public interface DestinyFate { // 20

		// 标识码
		public static final short MODULE = 4608;

		// =============================================================

		// 分解宿命卷返回元素
		public static final short DECOMPOSE = MODULE + 1;
		// 删除宿命格返回元素
		public static final short DELETE_RETURN = MODULE + 2;

		// 分解宿命格返回元素
		public static final short ROBORN_RETURN = MODULE + 3;
		// 激活宿命格
		public static final short FATE_ACTIVATE = MODULE + 4;

		// =============================================================

	} // 宿命 end

	// 钓鱼奖励
	public interface DestinyFish { // 10

		// 标识码
		public static final short MODULE = 14616;

		// =============================================================
		// 领取奖励
		public static final int GET_REWARD = MODULE + 1;
		// =============================================================

	} // 钓鱼奖励 end

	// 命运系统 start
	public interface DestinyGrid { // 10

		// 标识码
		public static final short MODULE = 8448;

		// =============================================================

		// 合成命运
		public static final short COMPOSE = MODULE + 1;

		// 一键合成命运
		public static final short ONE_KEY_COMPOSE = MODULE + 2;

		// 命运升星 intensify
		public static final short INTENSIFY = MODULE + 3;

		// 命运分解 resolve
		public static final short RESOLVE = MODULE + 4;

		// =============================================================

	} // 命运系统 end

	// 抽龙 start
	public interface DragonCave { // 20

		// 标识码
		public static final short MODULE = 5888;

		// =============================================================

		// 抽一次龙
		public static final short LOTTERY = MODULE + 1;
		// 领取关卡龙币的奖励
		public static final short REWARD = MODULE + 2;

		// 领取体力任务奖励
		public static final int RECEIVE_MISSION_REWARD = DragonCave.MODULE + 3;
		// 领取闯关龙币奖励
		public static final int PASS_CHAPTER_REWARD = DragonCave.MODULE + 4;
		// 龙洞领取传说宝箱奖励
		public static final int PRIZE = DragonCave.MODULE + 5;
		// 刷新龙洞
		public static final int FLUSH_VALUE = DragonCave.MODULE + 6;
		// 挑战龙洞怪物
		public static final int CHALLENGE = DragonCave.MODULE + 7;
		// 购买饭钱
		public static final int BRAWN_BUY = DragonCave.MODULE + 8;

		// =============================================================

	} // 抽龙 end
	
	/**
	 * Base 17664 = 69 × 256; DREAM_REWARD qualifies MODULE with the interface name, which gives
	 * the same 17665 as the unqualified form would.
	 */
	public interface DreamEvent {
		
		//标识码
		public static final short MODULE = 17664;
		
		// =============================================================
		
		// 领取圆梦奖励
		public static final int DREAM_REWARD = DreamEvent.MODULE + 1 ;
		
		
		// =============================================================
		

	} // 圆梦奖励 end

	// 装备 start
	public interface Equip { // 10

		// 标识码
		public static final short MODULE = 8192;

		// =============================================================
		// 装备强化
		public static final int EQUIP_INTENSIFY = MODULE + 1;

		// 装备进阶
		public static final int EQUIP_ADVANCE = MODULE + 2;

		// 退回进阶
		public static final int EQUIP_ADVANCE_BACK = MODULE + 3;

		// 退回强化
		public static final int EQUIP_UP_BACK = MODULE + 4;

		// 领取新锻
		public static final int EQUIP_RECAST = MODULE + 5;

		// 装备觉醒
		public static final int EQUIP_AWAKE = MODULE + 6;

		// =============================================================

	} // 装备 end

	// 时代奇遇 start
	public interface Era { // 10

		// 标识码
		public static final short MODULE = 3840;

		// =============================================================

		// 刷新时代奇遇
		public static final int FLUSH_MISSION = MODULE + 1;

		// 接受时代奇遇
		public static final int GIVE_MISSION = MODULE + 2;

		// 领取时代悬赏奖励
		public static final int RECEICE_BOUNTY_REWARD = MODULE + 3;

		// 领取时代剧情奖励
		public static final int RECEICE_PLOT_REWARD = MODULE + 4;

		// 领取时代进度奖励
		public static final int RECEICE_ERA_REWARD = MODULE + 5;

		/**
		 * Value 3846 (3840 + 6).
		 */
		public static final int ERA_MAP_SUBMIT = MODULE + 6;

		/**
		 * Value 3847.
		 */
		public static final int ERA_MAP_BATTLE = MODULE + 7;

		/**
		 * Value 3848.
		 */
		public static final int ERA_MAP_SWEEP = MODULE + 8;

		/**
		 * Value 3849; BUY_GOLD_BOUNTY_ORDER goes on from here at 3850.
		 */
		public static final int BUY_ERA_VAL = MODULE + 9;

		// 时代悬赏购买功能
		public static final int BUY_GOLD_BOUNTY_ORDER = MODULE + 10;
		// 掉落物
		public static final int ERA_DROP = MODULE + 11;
		// 遗失物
		public static final int ERA_LOST = MODULE + 12;

		// 时代扫荡购买功能
		public static final int ERA_SWEEP_BUY_BOX = MODULE + 13;

		// 神秘事件mysitery
		public static final int ERA_MYSTERY1 = MODULE + 14;
		// 神秘事件mysitery
		public static final int ERA_MYSTERY2 = MODULE + 15;
		// 神秘事件mysitery
		public static final int ERA_MYSTERY3 = MODULE + 16;

		// 神秘事件 一键执行
		public static final int ERA_MYSTERY = MODULE + 17;

		// =============================================================

	} // 时代奇遇 end

	/**
	 * Base 2816 = 11 × 256, unrelated to ExchangeActivity (14472) and ExchangeGift (14480) despite
	 * the shared name prefix.
	 */
	public interface Exchange {
		// 标识码
		public static final short MODULE = 2816;

		/**
		 * Value 2817.
		 */
		public static final int USE_CODE = MODULE + 1;
	}

	/**
	 * In the 8-wide region at 14472, directly below ExchangeGift at 14480.
	 */
	public interface ExchangeActivity {

		/**
		 * EXCHANGE_REWARD is 14473 and EXCHANGE_RECOVER_REWARD is 14474.
		 */
		public static final short MODULE = 14472;

		// =============================================================

		// 兑换礼品
		public static final int EXCHANGE_REWARD = MODULE + 1;

		// 兑换圣灵精华
		public static final int EXCHANGE_RECOVER_REWARD = MODULE + 2;

		// ============================================================

	}// 兑换活动

	/**
	 * Holds 14480 to 14487, of which only ECHANGE_GIFT (14481) is declared.
	 */
	public interface ExchangeGift {

		/**
		 * The next block, BoxActivity, begins at 14488.
		 */
		public static final short MODULE = 14480;

		// =============================================================

		// 兑换礼品
		public static final int ECHANGE_GIFT = MODULE + 1;

		// ============================================================

	}// 兑换

	// 经验副本 start
	public interface Experience { // 10

		// 标识码
		public static final short MODULE = 1024;

		// =============================================================

		// 经验副本
		public static final int EXPERIENCE_MAP = MODULE + 1;

		// 终焉之境特惠
		public static final int EXPERIENCE_BUY_DISCOUNT = MODULE + 2;

		// 获取永久boss第一次掉落奖励
		public static final int EXPERIENCE_EVENT_REWARD = MODULE + 3;
		// =============================================================

	} // 经验副本 end

	/**
	 * In the 8-wide region at 14352, between SenvenDay (14344) and Privilege (14360); its codes
	 * are 14353 and 14354.
	 */
	public interface FirstRecharge {
		// 标识码
		public static final short MODULE = 14352;

		// =============================================================

		// 领取首充
		public static final int GET_FIRST_RECHARGE = MODULE + 1;
		// 充值满100
		public static final int GET_HUNDRED_RECHARGE = MODULE + 2;

		// =============================================================

	} // 首充

	// 好友 start
	public interface Friend { // 30

		// 标识码
		public static final short MODULE = 2048;
		// =============================================================
		// 领取好友友情点
		public static final int RECEIVE_FRIEND_POINT = MODULE + 1;
		// =============================================================

	} // 好友 end

	/**
	 * Base 10496 = 41 × 256; codes 10497 and 10498.
	 */
	public interface FunctionOpen {
		// 标识码
		public static final short MODULE = 10496;

		// =============================================================

		// 领取限时仙册
		public static final int GET_XIANCE_REWARD = MODULE + 1;
		// 功能预告
		public static final int GET_STAGE_REWARD = MODULE + 2;

		// ============================================================

	}// 功能预告

	/**
	 * Base 5632 = 22 × 256; its one code, NOTE_SOUL, is the short value 5633.
	 */
	public interface GOD_WARE {
		// 标识码
		public static final short MODULE = 5632;
		// =============================================================
		// 注入灵魂
		public static final short NOTE_SOUL = MODULE + 1;
		// =============================================================

	}

	/**
	 * ATTACK equals the base itself (offset 0), so the three codes are 14696, 14697 and 14698, all
	 * below HqmrScore at 14704.
	 */
	public interface GalaBeasts {

		/**
		 * Uses offsets 0 to 2 of the 8 this block allows.
		 */
		public static final short MODULE = 14696;

		// =============================================================

		// 攻打猎妖
		public static final int ATTACK = MODULE;

		// 领取骰子
		public static final int RECEIVE_REWARD = MODULE + 1;

		// 领取任务奖励
		public static final int RECEIVE_BEASTS_REWARD = MODULE + 2;

		// ============================================================

	}

	/**
	 * Holds the block 14680 to 14687 but declares no code other than MODULE.
	 */
	public interface GalaConsumeRebate {

		/**
		 * GalaMartialBoss begins right after, at 14688.
		 */
		public static final short MODULE = 14680;

		// ============================================================
		
	}

	/**
	 * EXCHANGE is 14665; the block ends before GalaMission at 14672.
	 */
	public interface GalaExchange {

		public static final short MODULE = 14664;

		// ============================================================

		// 兑换
		public static final int EXCHANGE = MODULE + 1;

		// ============================================================

	}

	/**
	 * BUY_LIMIT_TIME_GIFT here is 14657, a different value from Recruit.BUY_LIMIT_TIME_GIFT
	 * (1810).
	 */
	public interface GalaGift {

		public static final short MODULE = 14656;

		// ============================================================

		// 限时礼包
		public static final int BUY_LIMIT_TIME_GIFT = MODULE + 1;

		// ============================================================

	}

	/**
	 * RECEIVE_REWARD here is the short 14649, while GalaMission and GalaBeasts declare int
	 * constants with the same name and the values 14673 and 14697.
	 */
	public interface GalaLogin {

		/**
		 * The base lies 8 below GalaGift at 14656.
		 */
		public static final short MODULE = 14648;

		// ============================================================

		// 领取奖励
		public static final short RECEIVE_REWARD = MODULE + 1;

		// ============================================================

	}

	/**
	 * CHALLENGE takes offset 0, giving 14688, and SWEEP is 14689; compare Arena.CHALLENGE at 4098
	 * and Arena.SWEEP at 4099.
	 */
	public interface GalaMartialBoss {

		public static final short MODULE = 14688;

		// ============================================================

		// 挑战
		public static final int CHALLENGE = MODULE;
		// 扫荡
		public static final int SWEEP = MODULE + 1;

		// ============================================================

	}

	/**
	 * RECEIVE_REWARD is 14673.
	 */
	public interface GalaMission {

		public static final short MODULE = 14672;

		// ============================================================

		// 领取奖励
		public static final int RECEIVE_REWARD = MODULE + 1;

		// ============================================================

	}

	/**
	 * Codes 14625 to 14627, below WineBattle at 14632.
	 */
	public interface GalaMonopoly {

		public static final short MODULE = 14624;

		// ============================================================

		// 投掷骰子
		public static final int PLAY_DICE = MODULE + 1;
		// 购买货物
		public static final int BUY_GOODS = MODULE + 2;
		// 调度角色
		public static final int DISPATCH_ROLE = MODULE + 3;

		// ============================================================

	}

	/**
	 * GATE_PASS_GIFT is 14401.
	 */
	public interface GatePass {

		/**
		 * Sits 8 above GrowFund at 14392 and 8 below PracticeMission at 14408.
		 */
		public static final short MODULE = 14400;

		// ============================================================

		// 领取礼包
		public static final int GATE_PASS_GIFT = MODULE + 1;

		// ============================================================

	}

	/**
	 * Has the highest base of all the interfaces here; its codes are 32513 and 32514.
	 */
	public interface General {
		/**
		 * 32512 = 127 × 256, so this block ends at 32512 + 255 = 32767, which is Short.MAX_VALUE;
		 * it is the last 256-wide block whose base and short-typed codes fit in a short.
		 */
		public static final short MODULE = 32512;

		// 购买每日资源
		public static final int BUY_DAILY_RESOURCE = MODULE + 1;
		// 资源一键回收
		public static final int RESOURCE_RECOUP = MODULE + 2;

	}

	/**
	 * Base 10752 = 42 × 256; one code, 10753.
	 */
	public interface GodBabyBook {
		// 标识码
		public static final short MODULE = 10752;

		// =============================================================

		// 领取元婴任务奖励
		public static final int GET_MISSION_REWARD = MODULE + 1;

		// ============================================================

	}// 元婴图鉴

	/**
	 * Base 8960 = 35 × 256; codes 8961 and 8962.
	 */
	public interface GodFight {
		// 标识码
		public static final short MODULE = 8960;

		// =============================================================
		// 领取龙神争霸任务奖励
		public static final int MISSION_RECEIVE = MODULE + 1;
		// 领取龙神争霸各种押注
		public static final int BET_SYCEE = MODULE + 2;
		// =============================================================
	}// 龙神争霸 end

	// 基础协议号定义
	public interface Goods { // 17

		// 标识码
		public static final short MODULE = 768;
		// =============================================================
		// 使用物品
		public static final int USE_GOODS = MODULE + 1;

		// 使用礼包
		public static final int USE_GOODS_GIFT = MODULE + 2;

		// 组合道具随机掉落
		public static final int USE_GOODS_GROUP_DROP = MODULE + 3;

		// 挂机掉落
		public static final int HANG_UP_DROP = MODULE + 4;

		// 角色掉落
		public static final int ROLE_DROP = MODULE + 5;
		// 圣器背包
		public static final int ARTIFACT = MODULE + 6;
		// 修为丹礼包
		public static final int XIU_WEI_PILL_GIFT = MODULE + 7;

		// 圣器分解
		public static final int ARTIFACT_DECOMPSE = MODULE + 8;
		// 角色装备合成

		public static final int COMPOSE_ROLE_EQUIP = MODULE + 9;
		// =============================================================

	}

	/**
	 * GROW_FUND_GIFT is 14393, a different value from User.GROW_FUND (261).
	 */
	public interface GrowFund {
		// 标识码
		public static final short MODULE = 14392;

		// =============================================================

		// 购买成长基金
		public static final int GROW_FUND_GIFT = MODULE + 1;

		// ============================================================

	}// 成长基金

	// 公会基础功能
	public interface Guild { // 28

		// 标识码
		public static final short MODULE = 2304;

		// =============================================================
		// 创建公会
		public static final int CREATE_GUILD = MODULE + 1;
		// 改名
		public static final int RENAME_GUILD = MODULE + 2;
		// 切换公会徽章
		public static final int BANNER_GUILD = MODULE + 3;

		// =============================================================

	} // 公会 end

	// 公会竞拍

	public interface GuildAuction {// 10

		// 模块号
		public static final short MODULE = 6656;

		// 竞拍
		public static final short AUCTION = MODULE + 1;
		// 一口价
		public static final short AUCTION_BUY = MODULE + 2;

	} // 公会竞拍 end

	// 公会BOSS start
	public interface GuildBoss { // 10

		// 标识码
		public static final short MODULE = 6912;

		// 领取宝箱奖励
		public static final short BOX_REWARD = MODULE + 1;

	} // 公会BOSS end

	/**
	 * Base 7168 = 28 × 256; its BOX_REWARD is 7169, while GuildBoss.BOX_REWARD is 6913 under the
	 * same name.
	 */
	public interface GuildFairyLand {

		// 模块号
		public static final short MODULE = 7168;

		// 宝箱领取
		public static final short BOX_REWARD = MODULE + 1;

		// 难度领取
		public static final short DIFFICULTY_REWARD = MODULE + 2;

		// 送道具
		public static final short GIVE_REWARD = MODULE + 3;

		// 领取扫荡奖励
		public static final short SWEEP_REWARD = MODULE + 4;

	} // 公会挑战副本

	// 公会互助 start
	public interface GuildGive { // 10

		// 标识码
		public static final short MODULE = 8704;
		// =============================================================

		// 互助领取
		public static final int GUILD_GIVE_RECEIVE = MODULE + 1;

		// 互助协助
		public static final int GUILD_GIVE_HELP = MODULE + 2;
		// =============================================================

	} // 公会互助 end

	// 公会佣兵 start
	public interface GuildMercenary { // 10

		// 标识码
		public static final short MODULE = 4352;

		// 合作回复佣兵
		public static final short RECOVERY_MERCENARY = MODULE + 1;

		// 对Npc使用佣兵
		public static final short USE_MERCENARY = MODULE + 2;

	} // 公会佣兵 end

	// 公会遗迹 start
	public interface GuildRelic { // 10

		// 标识码
		public static final short MODULE = 14080;

		// =============================================================
		// 占领遗迹
		public static final int OCCUPY = MODULE + 1;
		// 对NPC出手
		public static final int NPC = MODULE + 2;
		// 放弃占领
		public static final int GIVE_UP = MODULE + 3;
		// 膜拜雕像
		public static final int PRAISE = MODULE + 4;
		// 使用复活碑复活
		public static final int USE_REVIVE_GOODS = MODULE + 5;
		// 领取挂机奖励
		public static final int RECEIVE_HANGUP = MODULE + 6;
		// 购买次数
		public static final int BUY_NUM = MODULE + 7;
		// 领取任务奖励
		public static final int RECEIVE_MISSION_REWARDS = MODULE + 8;
		// 体力回复
		public static final int BRAWN_RECOVER = MODULE + 9;
		// 购买体力
		public static final int BRAWN_BUY = MODULE + 10;
		// =============================================================

	} // 公会遗迹 end

	// 公会攻城战 start
	public interface GuildSiege { // 20

		// 标识码
		public static final short MODULE = 9472;
		// =============================================================

		// 押注
		public static final int RECEIVE_BATTLEFIELD_REWARDS = MODULE + 1;

		// 领取任务奖励
		public static final int RECEIVE_MISSION_REWARDS = MODULE + 2;

		// 领取挂机奖励
		public static final int RECEIVE_HANGUP_REWARDS = MODULE + 3;

		// =============================================================

	} // 公会攻城战 end

	// 公会心愿单
	public interface GuildWish { // 10

		// 标识码
		public static final short MODULE = 9728;
		// =============================================================

		// 公会捐赠
		public static final int GUILDWISH_LOST = MODULE + 1;
		// 添加物品
		public static final int GUILDWISH_GET = MODULE + 2;
		// 领取贴图奖励
		public static final int GUILDWISH_TETENG_REWARD = MODULE + 3;
		// =============================================================

	} // 公会心愿单 end

	// =============================================================
	// 昊天塔
	public interface HaotianTower {

		/**
		 * Base 7936 = 31 × 256; the codes are the shorts 7937 to 7939.
		 */
		public static final short MODULE = 7936;
		// 购买次数

		public static final short BUY_NUMBER = MODULE + 1;
		// 挑战

		public static final short CHALLENGE = MODULE + 2;
		// 领取排名任务奖励

		public static final short MISSION = MODULE + 3;

	}// 昊天塔

	/**
	 * BUY_GIFT is 14713; HqmrScore sits just below at 14704.
	 */
	public interface HqmrGift {

		public static final short MODULE = 14712;

		// ============================================================

		// 限时礼包
		public static final int BUY_GIFT = MODULE + 1;

		// ============================================================

	}

	/**
	 * GET_REWARD is 14705.
	 */
	public interface HqmrScore {

		public static final short MODULE = 14704;

		// ============================================================

		// 限时积分奖励
		public static final int GET_REWARD = MODULE + 1;

		// ============================================================

	}

	/**
	 * Base 18688 = 73 × 256; the five codes run 18689 to 18693 in the order they are declared.
	 */
	public interface HuiGuiAct {

		public static final short MODULE = 18688;

		/**
		 * Value 18689.
		 */
		public static final int DRAW_GEAR_AWARD = MODULE + 1;
		/**
		 * Value 18690.
		 */
		public static final int DRAW_SIGN_AWARD = MODULE + 2;
		/**
		 * Value 18691.
		 */
		public static final int BUY_SPECIAL_GIFT = MODULE + 3;
		/**
		 * Value 18692.
		 */
		public static final int GET_MISSION_REWARD = MODULE + 4;
		/**
		 * Value 18693.
		 */
		public static final int GET_SCORE_REWARD = MODULE + 5;

	}

	// 合体术
	public interface JointSpell {

		// 标志码
		public static final short MODULE = 12800;
		// 合体完成
		public static final int JOINTSPELL_COMPOSE = MODULE + 1;
		// 合体升星
		public static final int JOINTSPELL_UP_STAR = MODULE + 2;
		// 合体符石镶嵌
		public static final int JOINTSPELL_FUSHI = MODULE + 3;
		// 合体术强化
		public static final int JOINTSPELL_INTENSIFY = MODULE + 4;
		// 一键洗合体术星级
		public static final int JOINTSPELL_RESET = MODULE + 5;
		// 合体术转阶
		public static final int JOINTSPELL_TRANSFORM = MODULE + 6;
		// 合体术符石升级
		public static final int JOINTSPELL_FUSHI_UP = MODULE + 7;

	} // 合体术 end

	/**
	 * LASSO reuses the base value 14592 as a code, and the other two follow at 14593 and 14594,
	 * all typed short.
	 */
	public interface Lasso {

		public static final short MODULE = 14592;

		// =============================================================

		// 套圈
		public static final short LASSO = MODULE;
		// 套圈赠送礼包
		public static final short LASSO_GIFT = MODULE + 1;
		// 套圈任务
		public static final short LASSO_MISSION = MODULE + 2;

		// =============================================================

	}

	/**
	 * Base 16896 = 66 × 256; codes 16897 to 16899.
	 */
	public interface Lianxu {

		public static final short MODULE = 16896;

		// =============================================================

		// 领取星星奖励
		public static final int STAR_REWARD = MODULE + 1;
		// 领取通关奖励
		public static final int PASS_REWARD = MODULE + 2;
		// 领取阵营连续通关奖励
		public static final int STAGE_REWARD = MODULE + 3;

		// =============================================================

	} // 连续挑战

	// 邮件相关 start
	public interface Mail { // 40

		// 标识码
		public static final short MODULE = 3584;
		// =============================================================
		// 领取邮件
		public static final int RECEIVE_MAIL = MODULE + 1;
		// =============================================================

	} // 邮件相关 end

	// 任务系统 start
	public interface Mission { // 40

		// 标识码
		public static final short MODULE = 1536;
		// =============================================================
		// 领取任务奖励
		public static final int RECEIVE_MISSION_REWARD = MODULE + 1;
		// 领取每日活跃度
		public static final int RECEIVE_DAILY_ACTIVE = MODULE + 2;
		// 领取本周活跃度
		public static final int RECEIVE_WEEK_ACTIVE = MODULE + 3;
		// =============================================================

	} // 任务系统 end

	/**
	 * MONTHFUND_REWAEDS is 14433.
	 */
	public interface MonthFund {

		public static final short MODULE = 14432;

		// ============================================================

		// 领取奖励
		public static final int MONTHFUND_REWAEDS = MODULE + 1;

		// ============================================================

	}// 月基金

	/**
	 * OPEN_RANK_GIFT is 14513.
	 */
	public interface OpenRank {

		public static final short MODULE = 14512;

		// =============================================================

		// 活动礼包
		public static final int OPEN_RANK_GIFT = MODULE + 1;

		// ============================================================

	}// 排名奖励

	// 修炼 start
	public interface Practice { // 50

		// 标识码
		public static final short MODULE = 13056;

		// =============================================================
		// 领取任务奖励
		public static final int TASK_REWARD = MODULE + 1;
		// 领取修炼奖励
		public static final int TONER_REWARD = MODULE + 2;

		// 仙雾使用
		public static final int DRUG_TYPE1 = MODULE + 3;
		// 仙香使用
		public static final int DRUG_TYPE2 = MODULE + 4;
		// 仙泉使用
		public static final int DRUG_TYPE3 = MODULE + 5;
		// 仙品使用
		public static final int DRUG_TYPE4 = MODULE + 6;

		// 分解法宝
		public static final int DECOMPOSE = MODULE + 7;

		// 合成法宝
		public static final int SYNTHESIS = MODULE + 8;

		// =============================================================

	} // 修炼 end

	// 任务系统 start
	public interface PracticeMission {// 10

		// 标识码
		public static final short MODULE = 14408;
		// =============================================================
		// 领取任务奖励
		public static final int REWAEDS = MODULE + 1;
		// =============================================================

	} // 任务系统 end

	/**
	 * PRAY equals MODULE, so the only code in this block is 14544 itself.
	 */
	public interface Pray {

		public static final short MODULE = 14544;

		// =============================================================

		// 祈祷
		public static final int PRAY = MODULE;

		// ============================================================

	}

	/**
	 * Base 5120 = 20 × 256; its LEVEL_UP (5124) is a different value from RoleDivide.LEVEL_UP
	 * (18177) and User.LEVEL_UP (263).
	 */
	public interface PreachArea {
		// 标识码
		public static final short MODULE = 5120;

		// =============================================================
		// 解锁传道台
		public static final short UN_LOCK = MODULE + 1;

		// 清除CD
		public static final short CLEAR_CD = MODULE + 2;

		// 突破
		public static final short BREACH = MODULE + 3;

		// 升级复活碑
		public static final short LEVEL_UP = MODULE + 4;

		// 立即返回
		public static final short LEVEL_DIFF_RETURN = MODULE + 5;

		// ============================================================
	} // 传道台

	// 特权 start
	public interface Privilege { // 20

		// 标识码
		public static final short MODULE = 14360;

		// =============================================================
		// 购买特权礼包
		public static final int BUY_PRIVILEGE_GIFT = MODULE + 1;

		// 领取特权
		public static final int PRIVILEGE_GAIN = MODULE + 2;

		// =============================================================

	} // 特权 end

	/**
	 * BUY_GIFT is 14729; this base is the highest in the 8-wide region and sits right after
	 * QdtgScore at 14720.
	 */
	public interface QdtgGift {

		public static final short MODULE = 14728;

		// ============================================================

		// 乾坤同归活动特惠礼包
		public static final int BUY_GIFT = MODULE + 1;

		// ============================================================

	}

	/**
	 * GET_REWARD is 14721.
	 */
	public interface QdtgScore {

		public static final short MODULE = 14720;

		// ============================================================

		// 乾坤同归活动积分奖励
		public static final int GET_REWARD = MODULE + 1;

		// ============================================================

	}

	// 排行榜模块号定义
	public interface Rank { // 19

		// 标识码
		public static final short MODULE = 6144;
		// =============================================================
		// 点赞
		public static final short RANK_PRAISE = MODULE + 1;
		// 领取排名奖励
		public static final short RECEIVE_RANK_REWARD = MODULE + 2;
		// =============================================================

	} // 排行榜 end

	/**
	 * REBATE_GIFT is 14417, while Recharge.REBATE is 3075.
	 */
	public interface Rebate {

		public static final short MODULE = 14416;

		// ============================================================

		// 领取超值返利
		public static final int REBATE_GIFT = MODULE + 1;

		// ============================================================

	}// 超值返利

	// 充值相关 start
	public interface Recharge { // 40

		// 标识码
		public static final short MODULE = 3072;

		// =============================================================
		// 充值
		public static final int RECHARGE = MODULE + 1;

		// 契约抽奖 start
		// 梦幻
		public static final int CONTRACT = MODULE + 2;

		// 回馈
		public static final int REBATE = MODULE + 3;

		// 使用月卡
		public static final int USE_COUPON = MODULE + 4;

		// =============================================================

	} // 充值相关 end

	/**
	 * GET_REWARD is 14465.
	 */
	public interface RechargeTotal {

		public static final short MODULE = 14464;

		// =============================================================

		// 领取累计充值
		public static final int GET_REWARD = MODULE + 1;

		// ============================================================

	}// 累冲

	// 招募相关 start
	public interface Recruit { // 20

		// 标识码
		public static final short MODULE = 1792;

		// =============================================================
		// 招募一次
		public static final int RECRUIT_SIMPLE = MODULE + 1;
		// 招募十次
		public static final int RECRUIT_TEN = MODULE + 2;

		// 招募一次 -友情点数
		public static final int FRIEND_RECRUIT_SIMPLE = MODULE + 3;

		// 领友情点数招募十次
		public static final int FRIEND_RECRUIT_TEN = MODULE + 4;
		// 招募一次 -人教多元招募
		public static final int CAMP_RECRUIT_SIMPLE = MODULE + 5;
		// 领友情点数招募十次 -教多元招募
		public static final int CAMP_RECRUIT_TEN = MODULE + 6;

		// 解锁 -教多元招募
		public static final int UNLOCK_CAMP = MODULE + 7;

		// 招募成就
		public static final int RECRUIT_ACHIEVEMENT = MODULE + 8;

		/**
		 * Value 1801 (1792 + 9).
		 */
		public static final int USE_CAMP_CARD = MODULE + 9;

		// 半价购买
		public static final int HALF_PRICE = MODULE + 10;

		// =============================================================
		// 招募一次
		public static final int CAMP_RECRUIT_TREE = MODULE + 11;
		// 招募十次
		public static final int CAMP_RECRUIT_TREE_TEN = MODULE + 12;
		// 限时招募
		public static final int LIMIT_TIME_RECRUIT = MODULE + 13;
		// 限时招募
		public static final int LIMIT_TIME_RECRUIT_TEN = MODULE + 14;
		// 限时天选
		public static final int LIMIT_TIME_RECRUIT_DAILY = MODULE + 15;
		// 限时招募天数
		public static final int LIMIT_TIME_RECRUIT_NUM = MODULE + 16;

		/**
		 * Value 1809 (1792 + 17).
		 */
		public static final int RECEIVE_BLESSING_ROLE = MODULE + 17;

		/**
		 * Value 1810; it sits between the earlier LIMIT_TIME_RECRUIT codes and their _NEW
		 * counterparts at 1811 to 1815.
		 */
		public static final int BUY_LIMIT_TIME_GIFT = MODULE + 18;

		// 限时招募新方式
		public static final int LIMIT_TIME_RECRUIT_NEW = MODULE + 19;
		// 限时招募十次新方式
		public static final int LIMIT_TIME_RECRUIT_TEN_NEW = MODULE + 20;
		// 限时天选新方式
		public static final int LIMIT_TIME_RECRUIT_DAILY_NEW = MODULE + 21;
		// 限时招募天数新方式
		public static final int LIMIT_TIME_RECRUIT_NUM_NEW = MODULE + 22;

		// 买限时招募礼包新方式
		public static final int BUY_LIMIT_TIME_GIFT_NEW = MODULE + 23;

		/**
		 * Value 1816; offset 24 is the largest in Recruit and well inside the 256 values of its
		 * block.
		 */
		public static final int EXCHANGE_ITEMS = MODULE + 24;

		// =============================================================

	} // 招募相关 end
	
	
	/**
	 * Base 14576 in the 8-wide region; ROLE_EXCHANGE is 14577.
	 */
	public interface RoleExchange {
		
		public static final short MODULE = 14576 ;
		
		// =============================================================
		
		//角色兑换
		public static final int ROLE_EXCHANGE = RoleExchange.MODULE + 1 ;
		
		
		// =============================================================
	}

	// 奇遇相关 start
	public interface Road { // 20

		// 标识码
		public static final short MODULE = 11520;

		// =============================================================
		// 邀请曾祖母
		public static final int GIFT = MODULE + 1;
		// 领取赠送
		public static final int RECEIVE = MODULE + 2;

		// =============================================================

	} // 奇遇相关 end

	// 角色信息 start
	public interface Role { // 20

		// 标识码
		public static final short MODULE = 512;

		// =============================================================
		// 角色升级
		public static final int UP_LEVEL = MODULE + 1;
		// 角色升品
		public static final int UP_QUALITY = MODULE + 2;

		// 升品退回
		public static final int UP_QUALITY_GIVE_BACK = MODULE + 3;

		// 修改昵称
		public static final int MODIFY_USER_NAME = MODULE + 4;

		// 修改性别
		public static final int MODIFY_USER_SEX = MODULE + 5;

		// 购买角色列表
		public static final int BUY_ROLE_PACK = MODULE + 6;

		// 角色解绑
		public static final int UNLINK_ROLE = MODULE + 7;

		// 角色洗髓
		public static final int WASHING_ROLE = MODULE + 8;

		// 分解角色
		public static final int DECOMPOSE_ROLE = MODULE + 9;

		// 一键分解角色
		public static final int ONE_KEY_DECOMPOSE_ROLE = MODULE + 10;

		// 角色转生
		public static final int REBORN_ROLE = MODULE + 11;

		// 角色图鉴奖励
		public static final int ROLE_BOOKS_REWARD = MODULE + 12;

		// 领取角色生平
		public static final int MEMOIRS_REWARDS = MODULE + 13;
		// 角色重置
		public static final int ROLE_RESET = MODULE + 14;
		// 一键换主仙
		public static final int ROLE_RECOMMEND = MODULE + 15;

		// =============================================================

	} // 角色信息 end

	/**
	 * Base 18176 = 71 × 256.
	 */
	public interface RoleDivide {

		public static final short MODULE = 18176;

		/**
		 * Value 18177.
		 */
		public static final int LEVEL_UP = RoleDivide.MODULE + 1;

	}// 分魂系统

	// 角色装备 start
	public interface RoleEquip { // 20

		// 标识码
		public static final short MODULE = 9984;

		// 角色穿戴装备
		public static final int EQUIP_UP = RoleEquip.MODULE;

		// 一键穿戴装备
		public static final int ONE_KEY_EQUIP_UP = RoleEquip.MODULE + 1;

		// 装备分解
		public static final int DIVIDE_EQUIP = RoleEquip.MODULE + 2;

		// 装备合成
		public static final int MERGE_EQUIP = RoleEquip.MODULE + 3;

		// 卸装备
		public static final int UNEQUIP = RoleEquip.MODULE + 4;

		// 装备强化
		public static final int EQUIP_INTENSIFY = RoleEquip.MODULE + 5;

		// 装备强化退回
		public static final int EQUIP_INTENSIFY_BACK = RoleEquip.MODULE + 6;

		// 装备觉醒
		public static final int EQUIP_AWAKE = RoleEquip.MODULE + 7;

		// =============================================================

	} // 角色装备 end

	/**
	 * REWAEDS is 14425; PracticeMission also names a code REWAEDS, with the value 14409.
	 */
	public interface RoleFund {

		public static final short MODULE = 14424;

		// =============================================================

		// 领取基金升星奖励
		public static final int REWAEDS = MODULE + 1;

		// ============================================================

	}// 冲级基金

	/**
	 * Base 14344, the second block of the 8-wide region; codes 14345 and 14346.
	 */
	public interface SenvenDay {

		public static final short MODULE = 14344;

		// =============================================================

		// 领取头七天签到的奖励
		public static final int GET_SENVEN_DAY_SIGN_REWARD = MODULE + 1;
		// 领取头七天在线的奖励
		public static final int GET_SENVEN_DAY_ONLINE_REWARD = MODULE + 2;

		// =============================================================

	}

	/**
	 * Base 17424 = 17408 + 16, sharing the 256-wide block of WholePractice with UnlimitRecruit;
	 * GIFT_REWARD is 17425.
	 */
	public interface ShareCode {

		public static final short MODULE = 17424;

		// ============================================================

		// 分享有礼
		public static final int GIFT_REWARD = MODULE + 1;

		// ============================================================

	}

	// 商城 start
	public interface Shop { // 10

		// 标识码
		public static final short MODULE = 4864;

		// 购买商品
		public static final short BUY_GOODS = MODULE + 1;

		// 刷新商店
		public static final short FLUSH_SHOP_GOODS = MODULE + 2;

	} // 商城 end

	// 天书 start
	public interface SkyBook { // 10
		// 标识码
		public static final short MODULE = 6400;
		// =============================================================
		// 天书进阶
		public static final short ADVANCE = MODULE + 1;
		// 天书激活
		public static final short NOTE = MODULE + 2;
		// 天书重铸
		public static final short REFINING = MODULE + 3;

		// 天书升阶退回
		public static final short SKYBOOK_UP_BACK = MODULE + 4;
		// 天书强化
		public static final short SKYBOOK_INTENSIFY = MODULE + 5;
		// 天书觉醒
		public static final short SKYBOOK_AWAKE = MODULE + 6;
		// 天书重生
		public static final short SKYBOOK_REBORN = MODULE + 7;
		// =============================================================
	} // 天书 end

	// 仙宠 start
	public interface Spirit { // 10

		// 标识码
		public static final short MODULE = 13312;
		// =============================================================
		// 自增
		public static final int UP_LEVE = MODULE + 1;
		// 重置魂
		public static final int RESET_SOULE = MODULE + 2;
		// 升品
		public static final int UP_ROLE = MODULE + 3;
		// =============================================================
	} // 仙宠 end

	/**
	 * 14336 = 56 × 256 opens the run of 8-wide blocks that goes up to QdtgGift at 14728;
	 * TARGET_REWARD_GET_REWARD is 14337.
	 */
	public interface TargetReward {

		public static final short MODULE = 14336;

		// =============================================================

		// 领取目标奖励
		public static final int TARGET_REWARD_GET_REWARD = MODULE + 1;

		// =============================================================

	} // 转身奖励

	/**
	 * EXCHANGE takes offset 0 (14536) and the other codes follow up to 14540, all below Pray at
	 * 14544.
	 */
	public interface ThemeRole {

		public static final short MODULE = 14536;

		// =============================================================

		public static final int EXCHANGE = MODULE;

		/**
		 * Value 14537.
		 */
		public static final int MISSION = MODULE + 1;

		/**
		 * Value 14538.
		 */
		public static final int SETTLEMENT = MODULE + 2;

		/**
		 * Value 14539.
		 */
		public static final int LOGIN_GIFT = MODULE + 3;

		/**
		 * Value 14540, offset 4 of the 8 this block allows.
		 */
		public static final int BUY_GIFT = MODULE + 4;

		// ============================================================

	}

	/**
	 * Codes 14497 to 14500.
	 */
	public interface TianJiRouttle {

		public static final short MODULE = 14496;

		// ============================================================

		// 推算
		public static final int DEDUCE = MODULE + 1;
		// 领取宝箱
		public static final int BOX_REWARDS = MODULE + 2;
		// 购买礼包
		public static final int BUY_GIFT = MODULE + 3;
		// 兑换
		public static final int EXCHANGE = MODULE + 4;

		// ============================================================

	}

	/**
	 * TIME_LIMIT_GIFT is 14369.
	 */
	public interface TimeLimit {

		public static final short MODULE = 14368;

		// =============================================================

		// 领取限时礼包
		public static final int TIME_LIMIT_GIFT = MODULE + 1;

		// ============================================================

	}

	// ==========================================================
	// 武道会相关协议 start
	public interface TopFight {// 50

		/**
		 * 9216 = 36 × 256; codes 9217 to 9224.
		 */
		public static final short MODULE = 9216;
		// 任务领取
		public static final int MISSION_RECEIVE = MODULE + 1;
		// 停止掉落
		public static final int STOP_BATTLE_REWARD = MODULE + 2;
		// 继续挑战奖励
		public static final int CHALLENGE_BATTLE_REWARD = MODULE + 3;
		// 一键挑战奖励
		public static final int ONEKEY_BATTLE_REWARD = MODULE + 4;
		// 购买值
		public static final int BUY_VALUE = MODULE + 5;
		// 刷新值
		public static final int FLUSH_VALUE = MODULE + 6;
		// 刷新失败页面
		public static final int FLUSH_LOST_VALUE = MODULE + 7;
		// 送花
		public static final int SEND_FLOWER_VALUE = MODULE + 8;

	}

	// ==========================================================

	public interface UnlimitRecruit {

		/**
		 * 17416 = 17408 + 8, the block right above WholePractice; RECHARGE_REWARD takes offset 0
		 * (17416) and RECRUIT_REWARD is 17417.
		 */
		public static final short MODULE = 17416;

		// =============================================================

		// 充值奖励
		public static final int RECHARGE_REWARD = MODULE;
		// 招募奖励
		public static final int RECRUIT_REWARD = MODULE + 1;

		// ============================================================

	}// 无限额招募

	/**
	 * Base 17920 = 70 × 256, a separate block from UnlimitRecruit at 17416; here the codes start
	 * at offset 1, giving 17921 to 17923.
	 */
	public interface UnlimitRecruitNew {

		public static final short MODULE = 17920;

		// =============================================================

		// 充值奖励
		public static final int RECHARGE_REWARD = MODULE+1;
		// 招募奖励
		public static final int RECRUIT_REWARD = MODULE + 2;
		// 充值满活动领取奖励
		public static final int RECHARGE_ACT_REWARD = MODULE + 3;

		// ============================================================

	}// 无限额招募(新方式)

	/**
	 * UPQUALITY_REWAEDS is 14441.
	 */
	public interface UpQuality {

		public static final short MODULE = 14440;

		// =============================================================

		// 领取升阶奖励
		public static final int UPQUALITY_REWAEDS = MODULE + 1;

		// ============================================================

	}// 升阶有礼

	// 用户 start
	public interface User { // 10

		// 标识码
		public static final short MODULE = 256;
		// 注册
		public static final int REGIST = MODULE + 1;
		// VIP礼包
		public static final int VIP_GIFT = MODULE + 2;
		// 每日体力恢复,每日邮件，查看其他角色操作
		public static final int RECOVERY = MODULE + 3;

		// 替换金币
		public static final int CHANGE_OTHER_SYCEE = MODULE + 4;

		// 购买成长基金
		public static final int GROW_FUND = MODULE + 5;

		// 购买假摔物品
		public static final int LOST_ITEMS = MODULE + 6;

		// 升级
		public static final int LEVEL_UP = MODULE + 7;
		// 回收装备
		public static final int RECOVER_GOODS = MODULE + 8;

	} // 用户 end

	/**
	 * WANDERING_GIFT is 14457.
	 */
	public interface Wandering {

		public static final short MODULE = 14456;

		// =============================================================

		// 领取游历宝箱
		public static final int WANDERING_GIFT = MODULE + 1;

		// ============================================================

	}// 游历奇遇

	/**
	 * BUY_WEEK_CARD equals the base 14584, and the two reward codes are 14585 and 14586, all
	 * short-typed.
	 */
	public interface WeekCard {

		public static final short MODULE = 14584;

		// ============================================================

		// 购买周卡
		public static final short BUY_WEEK_CARD = MODULE;
		// 领取每日奖励
		public static final short RECEIVE_DAILY_REWARD = MODULE + 1;
		// 领取最终奖励
		public static final short RECEIVE_FINAL_REWARD = MODULE + 2;

		// ============================================================

	}

	/**
	 * WEEK_MOTH_GIFT is 14377.
	 */
	public interface WeekMonth {

		public static final short MODULE = 14376;

		// =============================================================

		// 领取周月礼包
		public static final int WEEK_MOTH_GIFT = MODULE + 1;
		/**
		 * Value 14378.
		 */
		public static final int DAY_GIFT = MODULE + 2;
		// =============================================================

	}// 周月礼包

	/**
	 * 17408 = 68 × 256, but only 17408 to 17415 belong here, because UnlimitRecruit starts at
	 * 17416; MISSION_REWARD is 17409 and SCORE_REWARD is 17410.
	 */
	public interface WholePractice {
		// 标识码
		public static final short MODULE = 17408;

		// =============================================================

		// 领取13周奖励
		public static final int MISSION_REWARD = MODULE + 1;
		// 领取本日积分奖励
		public static final int SCORE_REWARD = MODULE + 2;

		// ============================================================

	}// 十三周天

	/**
	 * REFERSH uses the base 14632 itself, and the codes end at 14635.
	 */
	public interface WineBattle {

		public static final short MODULE = 14632;

		// ============================================================

		// 刷新角色
		public static final int REFERSH = MODULE;
		// 购买体力
		public static final int BUY = MODULE + 1;
		// 领取挂机奖励
		public static final int HANG_UP_REWARD = MODULE + 2;
		// 撤出宴会
		public static final int QUIT_REWARD = MODULE + 3;

		// ============================================================

	}

	/**
	 * Base 17152 = 67 × 256; codes 17153 to 17156.
	 */
	public interface Worldboss {

		public static final short MODULE = 17152;

		// =============================================================

		// 资源点协议
		public static final int RESOURCE = MODULE + 1;
		// 攻坚头目-协议
		public static final int LOST_RESOURCE = MODULE + 2;
		// 领取掉落奖励-协议
		public static final int DROP = MODULE + 3;
		// 公会红包协议
		public static final int RED_ENVELOPE = MODULE + 4;

		// ============================================================

	}// 时代之主

	/**
	 * XIAO_YAO_GIFT is 14385.
	 */
	public interface XiaoYaoGift {

		public static final short MODULE = 14384;

		// =============================================================

		// 逍遥时刻领取礼包
		public static final int XIAO_YAO_GIFT = MODULE + 1;

		// ============================================================

	}// 逍遥时刻

	/**
	 * Base 5376 = 21 × 256; the codes are the shorts 5378 to 5381.
	 */
	public interface XuanYuan {

		// 标识码
		public static final short MODULE = 5376;

		// =============================================================

		// 触发事件 (MODULE + 1 未使用)
		public static final short TRIGGER_EVENT = MODULE + 2;
		// 购买事件物品
		public static final short BUY_EVENT_GOODS = MODULE + 3;
		// 领取章节奖励
		public static final short RECEIVE_CHAPTER_REWARD = MODULE + 4;
		// 使用回血物品
		public static final short USE_RECOVER_HP_GOODS = MODULE + 5;

		// ============================================================

	}

}
