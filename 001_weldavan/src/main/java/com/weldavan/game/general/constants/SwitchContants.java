/*
 * Gives each on/off switch a numeric id, grouped inside Game by feature, and lists in CLOSES the
 * ids treated as closed by default. System-wide switches use ids below 100, while feature switches
 * take blocks of a hundred, such as 101 to 107 for guild features or 1401 to 1404 for equipment.
 * Every value in CLOSES matches a constant declared in Game: for example, 36 is WORDS_NUMBER_LIMIT
 * and 3101 is TYPE3101. All fields are compile-time constants, so callers that use these names get
 * the value copied in when they compile, and they must be recompiled after any id changes.
 */
package com.weldavan.game.general.constants;

/**
 * Fields of this interface are implicitly public, static and final. CLOSES is not sorted, since 19
 * follows 52 and 20 follows 53, so a membership test has to scan it and cannot binary-search it.
 * Its reference cannot be reassigned, but its elements can, so code that uses it should only read
 * it, since a write would be seen by every reader.
 */
public interface SwitchContants {

	/**
	 * 默认关闭的开关
	 */
	int[] CLOSES = {1, 7, 9, 10, 13, 14, 36, 51, 52, 19, 53, 20, 67, 32, 2905, 2906, 2907, 2908, 2909, 2911, 3101};

	/**
	 * 开关
	 */
	public interface Game {
		// 服务器开关
		public static final int SERVER = 1;
		// 登录开关
		public static final int LOGIN = 2;
		// 充值开关
		public static final int RECHARGE = 3;
		// 注册开关
		public static final int REGISTER = 4;
		// PC客户端开关
		public static final int PC_LOGIN = 5;
		// 心跳开关
		public static final int HEART_BEAT = 6;
		// 密集开关
		public static final int MIJI = 7;
		// 跨服聊天开关
		public static final int CROSS_CHAT = 8;
		// 是否自动完成充值
		public static final int RECHARGE_AUTO_COMPLETE = 9;
		// 是否跳过登陆数据效验
		public static final int CLOSE_CHECK_LOGIN = 10;
		// 发邮件开关
		public static final int MAIL = 11;
		// 聊天开关
		public static final int CHAT = 12;
		// 忽略开启等级检测
		public static final int IGNORE_OPEN_CHECK = 13;
		// 白名单是否能充值
		public static final int WHITE_RECHARGE = 14;
		// 检测玩家在后台持续时间(中断超时)是否小于3分钟, 小于直接重连.
		public static final int RECONNECT_KICK = 15;
		// 本地充值
		public static final int LOCAL_RECHARGE = 16;
		// 玩家是否可以被KICK
		public static final int CHEAT_BAN = 17;

		/**
		 * Ids 1 to 25 run without gaps. Of these, CLOSES holds 1, 7, 9, 10, 13, 14, 19 and 20. The
		 * block from 31 to 37 further down is declared short rather than int. Those values widen
		 * to int when compared, so they need no cast against int ids.
		 */
		public static final int CLIENT_NOTICE = 18;
		// 导致概率宝箱重连失败
		public static final int RECONNECT_BOX = 19;
		
		/** 上报日志聊天内容时是否忽略GM帐号 */
		public static final int REPORT_LOG_CHAT = 20;
		
		/**
		 * Ids 21 to 25 cover renaming, signature, guild name, guild declaration and guild mail.
		 * None of them appears in CLOSES. Ids 26 to 29 are left unused before NEW_SDK_LOGIN takes
		 * 30.
		 */
		public static final int CHANGE_NAME = 21;
		public static final int CHANGE_SIGNATURE = 22;
		public static final int CHANGE_GUILD_NAME = 23;
		public static final int CHANGE_GUILD_DECLARATION = 24;
		public static final int SEND_GUILD_MAIL = 25;// 工会邮件
		
		//新账号对接sdk开关
		public static final int NEW_SDK_LOGIN= 30;

		//退订
		public static final short UNSUBSCRIBE = 31;
		
		//Web充值
		public static final short RECHARGE_WEB = 32;
		//防沉迷开关
		public static final short ANTI = 33;
		
		//意见反馈开关
		public static final short FEEDBACK = 34;
		
		//随机名开关
		public static final short RANDOM_NAME = 35;
		//名字限制字数
		public static final short WORDS_NUMBER_LIMIT = 36;
		
		//随机到的名字前加上编号
		public static final short NUMBER_NAME = 37;
		
		//跳过路上收集
		public static final int IGNORE_ROAD_ROLE = 51;
		
		//关闭考虑简介
		public static final int CLOSE_ERA_INTRO = 52;
		/**
		 * MINI_GAME (53) has no description of its own, but it is listed in CLOSES, as are its
		 * neighbours 51 and 52. ADVERTISING at 54 is not listed. The ids then jump to 61 for the
		 * TYPE61 to TYPE67 block, of which only 67 is in CLOSES.
		 */
		public static final int MINI_GAME = 53;
		
		//广告开关
		public static final int ADVERTISING = 54;
		
		//一天内充值次数上限
		public static final int TYPE61=61;
		//温柔模式
		public static final int TYPE62=62;
		//20w以后开启的功能
		public static final int TYPE63=63;
		//限时活动开放开关
		public static final int TYPE64=64;
		//密码修改、策划充值限制
		public static final int TYPE65=65;
		//密码修改、策划充值限制
		public static final int TYPE66=66;
		//分身
		public static final int TYPE67=67;
		
		/************ 公会活动相关 **************/
		// 祝寿
		public static final int GUILD_WISH = 101;
		// 公会战兽
		public static final int GUILD_BOSS = 102;
		// 公会仙境
		public static final int GUILD_FAIRYLAND = 103;
		// 公会攻城战
		public static final int GUILD_SIEGE = 104;
		// 公会雇佣兵
		public static final int GUILD_MERCENARY = 105;
		// 公会工会
		public static final int GUILD = 106;
		// 公会遗迹
		public static final int GUILD_RELIC = 107;
		
		/************ 传教相关 **************/
		// 传教领地
		public static final int PREACH_AREA = 201;
		
		/************ 拍卖行相关 **************/
		// 拍卖行
		public static final int GUILD_AUCTION = 301;
		
		/************ 闯塔相关 **************/
		// 闯塔
		public static final int CLIMB = 401;
		// 闯塔跳过
		public static final int CLIMB_SKIP = 402;

		/************ 乱世相关 **************/
		// 乱世霸业
		public static final int ERA = 501;
		//乱世大屏
		public static final int ERA_VISUAL=502;
		//乱世悬赏
		public static final int ERA_BOUNTY=503;
		/** 乱世剧情 */
		int ERA_PLOT = 504;

		/************ 门客大作战相关 **************/
		// 乱天下
		public static final int GODFIGHT = 601;
		
		/************ 项羽争霸相关 **************/
		// 项羽争霸
		public static final int TOPFIGHT = 701;

		
		/************ 轩辕坟相关 **************/
		// 轩辕坟
		public static final int XUANYUAN = 801;
		
		/************ 奇遇相关 **************/
		// 奇遇
		public static final int ADVENTURE_NEWS = 901;
		
		/************ 竞技场相关 **************/
		// 竞技场
		public static final int ARENA = 1001;
		
		/************ 闯塔相关 **************/
		// 闯塔
		public static final int HAOTIAN_TOWER = 1101;
		
		/************ 窃秘相关 **************/
		// 窃秘
		public static final int DRAGON_CAVE = 1201;
		
		/************ 品级提升相关 **************/
		// 品 级提升
		public static final int UP_ROLE_QUALITY = 1301;
		
		/************ 装备强化相关 **************/
		// 装备强化
		public static final int INTENSIFY_EQUIP = 1401;
		// 装备淬炼
		public static final int ADVANCE_EQUIP = 1402;
		// 装备重铸
		public static final int EQUIP_RECAST = 1403;
		// 装备觉醒
		public static final int AWAKE = 1404;
		
		/************ 天命合成相关 **************/
		// 天命合成
		public static final int COMPOSE_DESTINY_GRID_MSG= 1501;
		
		/************ 神器铸魂相关 **************/
		// 觉醒
		public static final int NOTE_SOUL_GODWARE_MSG= 1601;
		
		/************ 天书相关 **************/
		// 进阶
		public static final int ADVANDCE= 1701;
		// 激活
		public static final int NOTE_UPLEVEL= 1702;
		// 法术淬炼
		public static final int SPELL_REFINING= 1703;
		// 宝物合成和摧毁
		public static final int SPELL_LEVEL= 1705;
		// 强化
		public static final int INTENSIFY= 1706;
		// 觉醒
		public static final int TIANSHU_AWAKE= 1707;
		// 重生
		public static final int REBORN = 1708;
		
		
		/************ 神器魂相关 **************/
		// 激活神器魂
		public static final int ACTIVE_ARTIFACT_SOUL_NEW= 1801;
		// 精炼神器魂
		public static final int REFINING_ARTIFACT_SPELL= 1802;
		//神器魂技能升级
		public static final int ARTIFACT_SOUL_LEVEL_UP_NEW= 1803;
		//神器魂升星
		public static final int UP_LEVEL_ARTIFACT_SOUL_SPELL= 1804;
		//神器魂升星
		public static final int UP_LEVEL_ARTIFACT_SOUL = 1805;
		//部位升星
		public static final int UP_START_ARTIFACT_SOUL = 1806;
		
		/************ 门客洗练相关 **************/
		// 洗练
		public static final int WASHING_ROLE= 1901;
				
		/************ 门客重生相关 **************/
		// 门客重生
		public static final int REBORN_ROLE= 2001;
		
		/************ 门客招募相关 **************/
		// 门客招募
		public static final int RECRUIT_ROLE= 2101;
		// 门客抽奖
		public static final int RECRUIT_ROLE_TYPE3= 2102;
		// 门客积分
		public static final int RECRUIT_ROLE_TYPE4= 2103;
		
		/**
		 * LIMIT_ITME_RECRUIT (2104) extends the recruitment block that starts at RECRUIT_ROLE
		 * (2101) and continues through the draw and points switches at 2102 and 2103. It has no
		 * description, and nothing in CLOSES falls in this block.
		 */
		public static final int LIMIT_ITME_RECRUIT = 2104;
		
		/**
		 * 2105 is the highest recruitment id declared here, so the next unused id in this block is
		 * 2106. Each value in Game is currently distinct. A repeated number would make two names
		 * test the same switch.
		 */
		public static final int LIMIT_ITME_RECRUIT_NEW = 2105;
		
		
		/************ 排行榜相关 **************/
		// 排行榜
		public static final int RANK = 2201;
		
		/************ 开服排行榜 **************/
		public static final int OPEN_RANK = 2202;
		
		/************ 剧情 跳过 **************/
		public static final int STAGE_SKIP = 2301;
		
		/** 闯塔副本 */
		public static final int TYPE2409 = 2409;
		/** 闯塔商店购买次数 */
		public static final int TYPE2410 = 2410;
		/** 闯塔商店 */
		public static final int TYPE2411 = 2411;
		/** 开启挑战权限 */
		public static final int TYPE2421 = 2412;

		/**
		 * TYPE2419 follows the climbing ids 2409 to 2412 and has no description. Ids 2413 to 2418
		 * are left unused, and the daily trial block then starts at 2501.
		 */
		public static final int TYPE2419 = 2419;
		/************ 试炼塔 **************/
		
		/** 每日试炼 */
		public static final int TYPE2501 = 2501;
		/** 每日试炼扫荡 */
		public static final int TYPE2502 = 2502;
		
		/************ 七日活动 **************/
		
		/** 七日活动 */
		public static final int TYPE2600 = 2600;
		/** 七日冲金 */
		public static final int TYPE2601 = 2601;
		/** 诸将招募 */
		public static final int TYPE2602 = 2602;
		/** 陛下赏赐 */
		public static final int TYPE2603 = 2603;
		/** 登峰造极 */
		public static final int TYPE2604 = 2604;
		/** 排行奖励 */
		public static final int TYPE2605 = 2605;
		/** 七重奇礼 */
		public static final int TYPE2606 = 2606;
		/** 天命开启 */
		public static final int TYPE2607 = 2607;
		/** 新七日活动 */
		public static final int TYPE2608 = 2608;
		/** 挚友邀请 */
		public static final int TYPE2609 = 2609;
		/** 周卡 */
		public static final int WEEK_CARD = 2610;
		
		
		/************ 限时活动 **************/
		
		/** 仙宝大会 */
		public static final int TYPE2701 = 2701;
		/** 祭典自走 */
		public static final int TYPE2702 = 2702;
		/** 缤纷春日 */
		public static final int TYPE2703 = 2703;
		/** 宠在心尖 */
		public static final int TYPE2704 = 2704;
		/** 夏日抽奖 */
		public static final int TYPE2705 = 2705;
		/** 其乐融融 */
		public static final int TYPE2706 = 2706;
		/** 热点活动 */
		public static final int TYPE2707 = 2707;
		/** 母亲节活动 */
		public static final int TYPE2708 = 2708;
		
		//~~~~~~~~~~~~~~~~~~~~~神魂横空~~~~~~~~~~~~~~~~~~~~~
		/** 返本归元 */
		public static final int TYPE2801 = 2801;
		/** 神秘商店 */
		public static final int TYPE2802 = 2802;
		
		//~~~~~~~~~~~~~~~~~~~~~其他~~~~~~~~~~~~~~~~~~~~~
		/** 在线奖励 */
		public static final int TYPE2901 = 2901;
		/** 签到奖励 */
		public static final int TYPE2902 = 2902;
		/** 每日充值排名活动 */
		public static final int TYPE2905 = 2905;
		/** 成长基金活动 */
		public static final int TYPE2906 = 2906;
		/** 累积充值 */
		public static final int TYPE2907 = 2907;
		/** 每日充值送 */
		public static final int TYPE2908 = 2908;
		/** 消费排行送 */
		public static final int TYPE2909 = 2909;
		/** 天空抽奖 */
		public static final int TYPE2910 = 2910;
		/** 兑换商店 */
		public static final int TYPE2911 = 2911;
		
		
		/************ 培养 **************/
		/** 培养 */
		public static final int TYPE3000 = 3000;
		/** 元神 */
		public static final int TYPE3001 = 3001;
		
		/** 副本扫荡 */
		public static final int TYPE3101 = 3101;
		
		/** 铜钱铸坊*/
		public static final int TYPE3201 = 3201;
		/** 装备强化 */
		public static final int INTENSIFY_ROLE_EQUIP = 3301;
		/** 装备觉醒 */
		public static final int AWAKE_ROLE_EQUIP = 3302;
		
		/************ 命鉴 **************/
		/** 命鉴 */
		public static final int FATE_NEW = 3401;
		
		/************ 套马 **************/
		public static final int LASSO = 3501;
		
		/** 推荐阵型 */
		public static final int RECOMMEND_FORMATION = 3601;
	}

}
