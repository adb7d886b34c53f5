package com.weldavan.game.general.constants;

/**
 * ClickHouse 日志常量类
 */
public interface LogCHConstants {

	// ----------------------------------------------通用部分-------------------------------------------------------- 
	/**事件类型编号*/
	String EVENT_TYPE_ID = "event_type_id";
	/**事件类型名称*/
	String EVENT_TYPE_NAME = "event_type_name";
	/**事件编号*/
	String EVENT_ID = "event_id";
	/**事件名称*/
	String EVENT_NAME = "event_name";

	// ----------------------------------------------事件类型编号-------------------------------------------------------- 
	/**事件类型编号 - 客户端情况*/
	int EVENT_TYPE_ID1 = 1;
	/**事件类型编号 - 引导 已完成*/
	int EVENT_TYPE_ID3 = 3;
	/**事件类型编号 - 付费相关*/
	int EVENT_TYPE_ID4 = 4;
	/**事件类型编号 - 限时礼包*/
	int EVENT_TYPE_ID5 = 5;
	/**事件类型编号 - 征途礼包*/
	int EVENT_TYPE_ID6 = 6;
	/**事件类型编号 - 天机阁*/
	int EVENT_TYPE_ID7 = 7;
	/**事件类型编号 - 道具操作记录*/
	int EVENT_TYPE_ID8 = 8;
	/**事件类型编号 - 武将操作记录*/
	int EVENT_TYPE_ID9 = 9;
	/**事件类型编号 - 元宝操作记录*/
	int EVENT_TYPE_ID10 = 10;
	/**事件类型编号 - 通关记录*/
	int EVENT_TYPE_ID12 = 12;
	/**事件类型编号 - 玩法操作记录*/
	int EVENT_TYPE_ID13 = 13;
	/**事件类型编号 - 装备相关*/
	int EVENT_TYPE_ID14 = 14;
	/**事件类型编号 - 锻造*/
	int EVENT_TYPE_ID15 = 15;
	/**事件类型编号 - 天书附魂记录*/
	int EVENT_TYPE_ID16 = 16;
	/**事件类型编号 - 宝物相关*/
	int EVENT_TYPE_ID17 = 17;
	/**事件类型编号 - 任务成就*/
	int EVENT_TYPE_ID18 = 18;
	/**事件类型编号 - 天书养成*/
	int EVENT_TYPE_ID19 = 19;
	/**事件类型编号 - 折扣商店 */
	int EVENT_TYPE_ID20 = 20;
	/**事件类型编号 - 七日登陆 */
	int EVENT_TYPE_ID21 = 21;
	/**事件类型编号 - 武将养成 */
	int EVENT_TYPE_ID22 = 22;
	/**事件类型编号 - 连招 */
	int EVENT_TYPE_ID23 = 23;
	/**事件类型编号 - 神话-运营活动点击-log */
	int EVENT_TYPE_ID26 = 26;
	/**事件类型编号 - 天命系统 */
	int EVENT_TYPE_ID27 = 27;
	/**事件类型编号 - 战盟相关 */
	int EVENT_TYPE_ID28 = 28;
	/**事件类型编号 - 遗迹相关 */
	int EVENT_TYPE_ID32 = 32;
	/**事件类型编号 - 世界boss相关 */
	int EVENT_TYPE_ID33= 33;
	
	
	// ----------------------------------------------事件类型名称-------------------------------------------------------- 
	/**事件类型名称 - 客户端情况*/
	String EVENT_TYPE_NAME1 = "game_loading";
	/**事件类型名称 - 引导 已完成*/
	String EVENT_TYPE_NAME3 = "guide_completed";
	/**事件类型名称 - 付费相关*/
	String EVENT_TYPE_NAME4 = "pay_related";
	/**事件类型名称 - 限时礼包*/
	String EVENT_TYPE_NAME5 = "limit_gift";
	/**事件类型名称 - 征途礼包*/
	String EVENT_TYPE_NAME6 = "road_gift";
	/**事件类型名称 - 天机阁*/
	String EVENT_TYPE_NAME7 = "destiny_shop";
	/**事件类型名称 - 道具操作记录*/
	String EVENT_TYPE_NAME8 = "item_related";
	/**事件类型名称 - 武将操作记录*/
	String EVENT_TYPE_NAME9 = "hero_related";
	/**事件类型名称 - 元宝操作记录*/
	String EVENT_TYPE_NAME10 = "diamond_related";
	/**事件类型名称 - 通关记录*/
	String EVENT_TYPE_NAME12 = "battle_related";
	/**事件类型名称 - 玩法操作记录*/
	String EVENT_TYPE_NAME13 = "play_related";
	/**事件类型名称 - 装备相关*/
	String EVENT_TYPE_NAME14 = "equip_related";
	/**事件类型名称 - 锻造*/
	String EVENT_TYPE_NAME15 = "legendary_equipment";
	/**事件类型名称 - 天书附魂*/
	String EVENT_TYPE_NAME16 = "sky_book_soul";
	/**事件类型名称 - 宝物操作*/
	String EVENT_TYPE_NAME17 = "artifact_related";
	/**事件类型名称 - 任务成就*/
	String EVENT_TYPE_NAME18 = "mission_related";
	/**事件类型名称 - 天书养成*/
	String EVENT_TYPE_NAME19 = "sky_book_related";
	/**事件类型名称 - 折扣商店*/
	String EVENT_TYPE_NAME20 = "direct_purchase_rebate";
	/**事件类型名称 - 七日登陆*/
	String EVENT_TYPE_NAME21 = "activity_related";
	/**事件类型名称 - 武将养成*/
	String EVENT_TYPE_NAME22 = "cultivation_related";
	/**事件类型名称 - 连招*/
	String EVENT_TYPE_NAME23 = "joint_spell";
	/**事件类型名称 - 神话-运营活动点击-log */
	String EVENT_TYPE_NAME26 = "operation_activity_click";
	/**事件类型名称 - 天命系统 */
	String EVENT_TYPE_NAME27 = "destiny_system";
	/**事件类型名称 - 战盟相关 */
	String EVENT_TYPE_NAME28 = "guild_system";
	/**事件类型名称 - 遗迹相关 */
	String EVENT_TYPE_NAME32 = "guild_relic_system";
	/**事件类型名称 - 世界boss相关 */
	String EVENT_TYPE_NAME33 = "world_boss_system";
	
	// ----------------------------------------------事件编号-------------------------------------------------------- 
	/**事件编号 - 支付*/
	int TYPE4001 = 4001;
	/**事件编号 - VIP升级*/
	int TYPE4002 = 4002;
	/**事件编号 - 限时礼包 - 推送*/
	int TYPE5001 = 5001;
	/**事件编号 - 限时礼包 - 购买*/
	int TYPE5002 = 5002;
	/**事件编号 - 征途礼包 - 购买*/
	int TYPE6001 = 6001;
	/**事件编号 - 天机阁购买*/
	int TYPE7001 = 7001;
	/**事件编号 - 获得道具*/
	int TYPE8001 = 8001;
	/**事件编号 - 使用道具*/
	int TYPE8002 = 8002;
	/**事件编号 - 获得武将*/
	int TYPE9001 = 9001;
	/**事件编号 - 抽卡*/
	int TYPE9002 = 9002;
	/**事件编号 - 获得元宝*/
	int TYPE10001 = 10001;
	/**事件编号 - 消耗元宝*/
	int TYPE10002 = 10002;
	/**事件编号 - 获得资源*/
	int TYPE11001 = 11001;
	/**事件编号 - 消耗资源*/
	int TYPE11002 = 11002;
	/**事件编号 - 通关东极宫*/
	int TYPE13004 = 13004;
	/**事件编号 - 神战挑战*/
	int TYPE13012 = 13012;
	/**事件编号 - 连闯*/
	int TYPE13013 = 13013;
	/**事件编号 - 获得装备*/
	int TYPE14005 = 14005;
	/**事件编号 - 获得宝物*/
	int TYPE17001 = 17001;
	/**事件编号 - 抽取宝物*/
	int TYPE17002 = 17002;
	/**事件编号 - 主线任务*/
	int TYPE18001 = 18001;
	/**事件编号 - 修持日志*/
	int TYPE18002 = 18002;
	/**事件编号 - 目标奖励*/
	int TYPE18003 = 18003;
	/**事件编号 - 获得天书*/
	int TYPE19001 = 19001;
	/**事件编号 - 获得关卡礼包*/
	int TYPE20001 = 20001;
	/**事件编号 - 成长基金*/
	int TYPE20002 = 20002;
	/**事件编号 - 武将成长购买*/
	int TYPE20003 = 20003;
	/**事件编号 - 七日签到*/
	int TYPE21001 = 21001;
	/**事件编号 - 每日登陆*/
	int TYPE21002 = 21002;
	/**事件编号 - 天机转盘*/
	int TYPE21003 = 21003;
	/**事件编号 - 天机转盘积分兑换*/
	int TYPE21004 = 21004;
	/**事件编号 - 神功宝贝*/
	int TYPE21010 = 21010;
	/**事件编号 - 主题任务*/
	int TYPE21020 = 21020;
	/**事件编号 - 角色争霸怪物挑战成功*/
	int TYPE21024 = 21024;
	/**事件编号 - 角色争霸领取奖励*/
	int TYPE21025 = 21025;
	/**事件编号 - 梦境迷宫*/
	int TYPE21027 = 21027;
	/**事件编号 - 天命合成*/
	int TYPE27002 = 27002;
	/**事件编号 - 创建战盟*/
	int TYPE28001 = 28001;
	/**事件编号 - 加入战盟*/
	int TYPE28002 = 28002;
	/**事件编号 - 退出战盟*/
	int TYPE28003 = 28003;
	/**事件编号 - 遗迹boss积分排行*/
	int TYPE32001 = 32001;
	/**事件编号 - 世界boss*/
	int TYPE33001 = 33001;
	/**事件编号 - 世界boss排行奖励*/
	int TYPE33002 = 33002;
	
	// ----------------------------------------------事件名称-------------------------------------------------------- 
	/**事件名称 - 支付*/
	String NAME4001 = "payment";
	/**事件名称 - VIP升级*/
	String NAME4002 = "vip_level_up";
	/**事件名称 - 限时礼包 - 推送*/
	String NAME5001 = "limit_gift_push";
	/**事件名称 - 限时礼包 - 购买*/
	String NAME5002 = "limit_gift_buy";
	/**事件名称 - 征途礼包 - 购买*/
	String NAME6001 = "road_gift_buy";
	/**事件名称 - 天机阁购买*/
	String NAME7001 = "destiny_shop_buy";
	/**事件名称 - 获得道具*/
	String NAME8001 = "get_item";
	/**事件名称 - 使用道具*/
	String NAME8002 = "use_item";
	/**事件名称 - 获得武将*/
	String NAME9001 = "get_hero";
	/**事件名称 - 抽卡*/
	String NAME9002 = "draw_card";
	/**事件名称 - 获得元宝*/
	String NAME10001 = "diamond_get";
	/**事件名称 - 消耗元宝*/
	String NAME10002 = "diamond_consume";
	/**事件名称 - 获得资源*/
	String NAME11001 = "resource_get";
	/**事件名称 - 消耗资源*/
	String NAME11002 = "resource_consume";
	/**事件名称 - 通关东极宫*/
	String NAME13004 = "dragoncave_finsh";
	/**事件名称 - 神战挑战*/
	String NAME13012 = "godfight_challenge_finsh";
	/**事件名称 - 连闯*/
	String NAME13013 = "lianxu_stage";
	/**事件名称 - 获得装备*/
	String NAME14005 = "get_equip";
	/**事件名称 - 获得宝物*/
	String NAME17001 = "artifact_get";
	/**事件名称 - 抽取宝物*/
	String NAME17002 = "artifact_draw";
	/**事件名称 - 主线任务完成*/
	String NAME18001 = "main_mission_completed";
	/**事件名称 - 修持日志*/
	String NAME18002 = "practice_journal_missoion";
	/**事件名称 - 目标奖励*/
	String NAME18003 = "target_reward";
	/**事件名称 - 获得天书*/
	String NAME19001 = "skybook_get";
	/**事件名称 - 获得关卡礼包*/
	String NAME20001 = "gate_pass_get";
	/**事件名称 - 成长基金*/
	String NAME20002 = "grow_fund";
	/**事件名称 - 武将成长购买*/
	String NAME20003 = "hero_growpay";
	/**事件名称 - 七日签到*/
	String NAME21001 = "7day_sign";
	/**事件名称 - 每日登陆*/
	String NAME21002 = "day_online";
	/**事件名称 - 天机转盘*/
	String NAME21003 = "tianjiroulette_draw";
	/**事件名称 - 天机转盘积分兑换*/
	String NAME21004 = "tianjiroulette_point_exchange";
	/**事件名称 - 神功宝贝*/
	String NAME21010 = "god_baby_book_task";
	/**事件名称 - 主题任务*/
	String NAME21020 = "theme_mission";
	/**事件名称 - 角色争霸怪物挑战成功*/
	String NAME21024 = "role_fight_success";
	/**事件名称 - 角色争霸领取奖励*/
	String NAME21025 = "role_fight_get";
	/**事件名称 - 小游戏 梦境*/
	String NAME21027 = "littlegame_dream";
	/**事件名称 - 天命合成*/
	String NAME27002 = "synthesis_destiny";
	/**事件名称 - 创建战盟*/
	String NAME28001 = "create_guild";
	/**事件名称 - 加入战盟*/
	String NAME28002 = "join_guild";
	/**事件名称 - 退出战盟*/
	String NAME28003 = "leave_guild";
	/**事件名称 - 遗迹积分排行*/
	String NAME32001 = "guild_relic_city";
	/**事件名称 - 世界boss*/
	String NAME33001 = "world_boss";
	/**事件名称 - 世界boss排行奖励*/
	String NAME33002 = "world_boss_grade";
	
	// ----------------------------------------------事件类型编号-------------------------------------------------------- 
	/**事件类型编号 - 系统*/
	int EVENT_TYPE_ID_100 = 100;
	/**事件类型编号 - 交易*/
	int EVENT_TYPE_ID_103 = 103;
	/**事件类型编号 - 交易WEB*/
	int EVENT_TYPE_ID_104 = 104;
	
	// ----------------------------------------------事件编号-------------------------------------------------------- 
	/**事件编号 - 创建账号*/
	int EVENT_ID_100001 = 100001;
	/**事件编号 - 用户登陆*/
	int EVENT_ID_100002 = 100002;
	/**事件编号 - 用户登出*/
	int EVENT_ID_100003 = 100003;
	/**事件编号 - 库存道具*/
	int EVENT_ID_100004 = 100004;
	/**事件编号 - 货币变化*/
	int EVENT_ID_100005 = 100005;
	/**事件编号 - 武将历程*/
	int EVENT_ID_100006 = 100006;
	/**事件编号 - 兵营养成*/
	int EVENT_ID_100007 = 100007;
	/**事件编号 - 领导力记录*/
	int EVENT_ID_100008 = 100008;
	/**事件编号 - 法宝记录*/
	int EVENT_ID_100009 = 100009;
	/**事件编号 - 天书附魂*/
	int EVENT_ID_100010 = 100010;
	/**事件编号 - 宝物功能*/
	int EVENT_ID_100011 = 100011;
	/**事件编号 - 装备功能*/
	int EVENT_ID_100012 = 100012;
	/**事件编号 - 精灵记录*/
	int EVENT_ID_100013 = 100013;
	/**事件编号 - 交易/充值*/
	int EVENT_ID_103000 = 103000;
	/**事件编号 - WEB充值*/
	int EVENT_ID_104000 = 104000;
	
	// ----------------------------------------------事件名称-------------------------------------------------------- 
	/**事件名称 - 系统*/
	String EVENT_TYPE_NAME_100 = "logon";
	/**事件名称 - 交易*/
	String EVENT_TYPE_NAME_103 = "trade";
	/**事件名称 - 交易WEB */
	String EVENT_TYPE_NAME_104 = "trade_web";
	
	// ----------------------------------------------事件名称-------------------------------------------------------- 
	/**事件名称 - 创建账号*/
	String EVENT_NAME_100001 = "create_role_new";
	/**事件名称 - 用户登陆*/
	String EVENT_NAME_100002 = "login_new";
	/**事件名称 - 用户登出*/
	String EVENT_NAME_100003 = "logout_new";
	/**事件名称 - 库存道具*/
	String EVENT_NAME_100004 = "stock_item";
	/**事件名称 - 货币变化*/
	String EVENT_NAME_100005 = "stock_res";
	/**事件名称 - 武将历程*/
	String EVENT_NAME_100006 = "hero_develop";
	/**事件名称 - 兵营养成*/
	String EVENT_NAME_100007 = "magic_develop";
	/**事件名称 - 领导力记录*/
	String EVENT_NAME_100008 = "lead_develop";
	/**事件名称 - 法宝记录*/
	String EVENT_NAME_100009 = "implement_develop";
	/**事件名称 - 天书附魂*/
	String EVENT_NAME_100010 = "sky_book_soul_develop";
	/**事件名称 - 宝物功能*/
	String EVENT_NAME_100011 = "artifact_develop";
	/**事件名称 - 装备功能*/
	String EVENT_NAME_100012 = "equip_develop";
	/**事件名称 - 精灵记录*/
	String EVENT_NAME_100013 = "spirit_develop";
	/**事件名称 - 交易/充值*/
	String EVENT_NAME_103000 = "trade_recharge";
	/**事件名称 - 交易/充值WEB*/
	String EVENT_NAME_104000 = "trade_recharge_web";
	
	// ----------------------------------------------关键字段名称-------------------------------------------------------- 
	/**关键字段 - 用户账号*/
	String USER_ACCOUNT = "user_account";
	/**关键字段 - 用户账号*/
	String USER_ACCOUNT_ID = "user_account_id";
	/**关键字段 - CURRENCY_TYPE*/
	String CURRENCY_TYPE = "currency_type";
	/**关键字段 - 充值ID*/
	String RECHARGE_ID = "recharge_id";
	/**关键字段 - 赠送元宝数*/
	String GIFT_NUMBER = "gift_number";
	/**关键字段 - 花费的元宝数*/
	String PRICE = "price";
	/**关键字段 - 是否首冲*/
	String IS_FIRST = "is_first";
	/**关键字段 - 赠送类型*/
	String GIFT_TYPE = "gift_type";
	/**关键字段 - 订单号*/
	String ORDER_ID = "order_id";
	/**关键字段 - 活动ID*/
	String ACTIVITY_ID = "activity_id";
	/**关键字段 - 活动类型*/
	String ACTIVITY_TYPE = "activity_type";
	/**关键字段 - 活动开始时间*/
	String EXT_START_TIME = "ext_start_time";
	/**关键字段 - 活动结束时间*/
	String EXT_END_TIME = "ext_end_time";
	/**关键字段 - 通用记录字段*/
	String EXT_OTHER = "ext_other";
	/**关键字段 - 阶段*/
	String STAGE = "stage";
	/**关键字段 - 道具集合*/
	String ITEM_LIST = "item_list";
	/**关键字段 - 道具ID*/
	String ITEM_ID = "item_id";
	/**关键字段 - 数量*/
	String NUMBER = "number";
	/**关键字段 - 兵营ID*/
	String MAGIC_ID = "magic_id";
	/**关键字段 - 兵营强化*/
	String MAGIC_STRENGTHEN = "magic_strengthen";
	/**关键字段 - 兵营升星*/
	String MAGIC_STAR = "magic_star";
	/**关键字段 - 兵营集合*/
	String MAGIC_LIST = "magic_list";
	/**关键字段 - 武将ID*/
	String HERO_ID = "hero_id";
	/**关键字段 - 武将集合*/
	String HERO_LIST = "hero_list";
	/**关键字段 - 武将唯一ID*/
	String HERO_INSTANCE_ID = "instance_id";
	/**关键字段 - 灵气等级*/
	String HERO_LINGQI_LV = "lingqi_lv";
	/**关键字段 - 阴元等级*/
	String HERO_YIN_LV = "yin_lv";
	/**关键字段 - 阳元等级*/
	String HERO_YANG_LV = "yang_lv";
	/**关键字段 - 法宝集合*/
	String IMPLEMENT_LIST = "implement_list";
	/**关键字段 - 法宝ID*/
	String IMPLEMENT_ID = "implement_id";
	/**关键字段 - 法宝组*/
	String IMPLEMENT_GROUP = "implement_group";
	/**关键字段 - 法宝升星*/
	String IMPLEMENT_STAR = "implement_star";
	/**关键字段 - 法宝强化*/
	String IMPLEMENT_STRENGTHEN = "implement_strengthen";
	/**关键字段 - 天书附魂等级*/
	String SKY_BOOK_SOUL_LEVEL = "sky_book_soul_level";
	/**关键字段 - 天书附魂星级*/
	String SKY_BOOK_SOUL_STAR = "sky_book_soul_star";
	/**关键字段 - 天书附魂融合等级*/
	String RESONANCE_LEVEL = "resonance_level";
	/**关键字段 - 宝物集合*/
	String ARTIFACT_LIST = "artifact_list";
	/**关键字段 - 宝物ID*/
	String ARTIFACT_ID = "artifact_id";
	/**关键字段 - 宝物等级*/
	String ARTIFACT_LV = "artifact_lv";
	/**关键字段 - 宝物升星*/
	String ARTIFACT_STAR = "artifact_star";
	/**关键字段 - 装备集合*/
	String EQUIP_LIST = "equip_list";
	/**关键字段 - 装备ID*/
	String EQUIP_ID = "equip_id";
	/**关键字段 - 装备等级*/
	String EQUIP_LV = "equip_lv";
	/**关键字段 - 装备星级*/
	String EQUIP_STAR = "equip_star";
	/**关键字段 - 装备品质*/
	String EQUIP_QUALITY = "equip_quality";
	/**关键字段 - 精灵集合*/
	String SPIRIT_LIST = "spirit_list";
	/**关键字段 - 精灵ID*/
	String SPIRIT_ID = "spirit_id";
	/**关键字段 - 精灵等级*/
	String SPIRIT_LV = "spirit_lv";
}
