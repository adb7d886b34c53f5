/*
 * Gathers the string paths and numeric codes that the game server uses for its service calls. They
 * are grouped into nested interfaces: cross-server calls, exchange codes, the game server's own
 * endpoints, recharge results, time and resource types, generic status codes, mission error codes
 * and calls to the central server (UC). Every member is an interface field, so it is implicitly
 * public, static and final. Each one is a compile-time constant that Java copies into the classes
 * that read it, so after changing a value, every class that uses it must be recompiled. Nothing
 * here holds state or runs code.
 */
package com.weldavan.game.general.constants;

/**
 * Nested interfaces are implicitly static, so callers reach members as
 * ServletConstants.Cross.CHANGE_GROUP and so on without any instance. Some simple names, such as
 * EARLY_TERMINATION and GET_SERVER_CONFIGS, appear in more than one group with different values,
 * so write them with their group in front.
 */
public interface ServletConstants {

	/** 跨服服务接口 */
	public interface Cross {

		/**
		 * Paths in this group are bare file names with no directory and no leading slash, unlike
		 * the Exchange, Game and UC groups.
		 */
		public static final String CHANGE_GROUP = "change_group.do";

		public static final String CLEAR_CACHE = "clear_cache.do";

		/**
		 * Cross.EARLY_TERMINATION is "earlyTermination.do" in camel case, while
		 * Game.EARLY_TERMINATION is "game/early_termination.do". The two strings differ, and a
		 * static import of both groups makes the simple name ambiguous wherever it is used.
		 */
		public static final String EARLY_TERMINATION = "earlyTermination.do";

		/**
		 * The three play-way-group paths share the suffix "_play_way_group.do" and differ only in
		 * the leading verb (reload, reset, remove). A path picked from the wrong constant still
		 * looks well formed, so check the verb when wiring a handler.
		 */
		public static final String RELOAD_PLAY_WAY_GROUP = "reload_play_way_group.do";

		public static final String RESET_PLAY_WAY_GROUP = "reset_play_way_group.do";

		public static final String REMOVE_PLAY_WAY_GROUP = "remove_play_way_group.do";
	}

	/** 兑换码服务接口 */
	public interface Exchange {

		/**
		 * Unlike the Cross paths, this one carries a leading slash and an exchange/ directory.
		 */
		public static final String EXCHANGE_USE_CODE = "/exchange/use_code.do";
	}

	/**
	 * This group mixes three path shapes: bare names such as "reload.do", relative paths under
	 * game/, recharge/ or recruit_pool/, and a few with a leading slash (CLEAR_CROSS,
	 * UPLOAD_SERVERINFO_CROSS, GET_GUILD_MEMBERS). Joining a string to a base address gives
	 * different results for the slashed and unslashed forms, so copy the form of the neighbouring
	 * entries when adding a path.
	 */
	public interface Game {

		/** 重新加载功能组 */
		public static final String RELOAD_FUNC_GROUP = "reloadFuncGroup.do";
		/** 重载群组 */
		public static final String RELOAD_GROUP = "reloadGroup.do";

		/**
		 * A bare name with no directory, like the other entries at the top of this group down to
		 * HOT_NOTICE.
		 */
		public static final String CHECK_DATA = "check_data.do";

		/**
		 * The constant name and the path word differ: RELOAD_DATA maps to "reload.do", so search
		 * by the string value when tracing its handler.
		 */
		public static final String RELOAD_DATA = "reload.do";

		/** 返回资源版本 */
		public static final String RES_VESION = "res_version.do";
		
		/** 重加载敏感词汇*/
		public static final String RELOAD_SENSITIVE = "reload_sensitive.do";

		/** 重载跨服数据资源 */
		public static final String RELOAD_CROSS_DATA = "reload_cross.do";

		public static final String CLOSE_GAME = "close_game.do";

		/**
		 * CLOSE_CONNECT maps to "break_connect.do", while OPEN_CONNECT below keeps the same verb
		 * in its name and its path. Search by the string value, not the constant name, when
		 * tracing the handler.
		 */
		public static final String CLOSE_CONNECT = "break_connect.do";

		public static final String OPEN_CONNECT = "open_connect.do";

		/**
		 * FLUSH_SAVE_DATA maps to "flush_server_data.do", and FLUSH_CROSS_SAVE_DATA to
		 * "flush_cross_data.do". The word "save" appears only in the constant names, not in the
		 * paths.
		 */
		public static final String FLUSH_SAVE_DATA = "flush_server_data.do";

		public static final String FLUSH_CROSS_SAVE_DATA = "flush_cross_data.do";

		public static final String CLEAR_PROVIDER = "clear_provider.do";

		public static final String CHANGE_LOG = "change_log.do";

		/**
		 * This is the last of the bare names in the group; from GET_SERVER_CONFIGS on, paths carry
		 * a directory prefix.
		 */
		public static final String HOT_NOTICE = "hot_notice.do";

		/**
		 * 获取服务器配置的通知事件
		 */
		public static final String GET_SERVER_CONFIGS = "game/get_server_configs.do";

		/** 游戏服更新自己 */
		public static final String SERVER_UPDATE = "game/server/update.do";

		/** 获取游戏服MD5 */
		public static final String SERVER_GET_MD5 = "game/server/get_md5.do";

		/**
		 * The path word matches the constant name, "exec_mothed.do", under the same game/server/
		 * directory as SERVER_UPDATE and SERVER_GET_MD5, so a handler must match that exact
		 * string.
		 */
		public static final String EXEC_MOTHED = "game/server/exec_mothed.do";

		/** 清空跨服配置信息 */
		public static final String CLEAR_CROSS = "/game/clear_cross.do";

		/** 提前结束跨服战 */
		public static final String EARLY_TERMINATION = "game/early_termination.do";

		/** 上传游戏服务器跨服配置 */
		public static final String UPLOAD_SERVERINFO_CROSS = "/game/upload_serverInfo.do";

		/** 重新加载渠道通知 */
		public static final String RELOAD_SDK = "game/reload_sdk.do";

		/**
		 * This is the first of the game/user/ paths, which run through FLUSH_RELIC. None of them
		 * has a leading slash.
		 */
		public static final String KICK_USER = "game/user/kick_user.do";

		public static final String REMOVE_RANK = "game/user/remove_rank.do";

		public static final String UPDATE_RANK = "game/user/update_rank.do";

		public static final String CHANGE_NAME = "game/user/change_name.do";

		public static final String CHANGE_SIGNATURE = "game/user/change_signature.do";

		/**
		 * MODITY_IDENTITY maps to "modify_identity.do". The name and the path word differ, so
		 * search by the string when tracing.
		 */
		public static final String MODITY_IDENTITY = "game/user/modify_identity.do";
		// 增加渠道VIP
		public static final String ADD_CHVIP_AUTH = "game/user/add_chvip_auth.do";
		// 删除渠道VIP
		public static final String DEL_CHVIP_AUTH = "game/user/del_chvip_auth.do";
		// 获取渠道VIP
		public static final String GET_CHVIP_AUTH = "game/user/get_chvip_auth.do";
		// 修改渠道VIP
		public static final String MODIFY_CHVIP_AUTH = "game/user/modify_chvip_auth.do";
		/** 请求通知跨服,重置跨服信息 */
		public static final String RESET_NOTICE_CROSS = "game/user/reset_cross_user.do";

		/** 请求通知跨服,重置跨服公会信息 */
		public static final String RESET_NOTICE_CROSS_GUILD = "game/user/reset_cross_guild.do";

		public static final String GET_USER_STATUS = "game/user/get_user_status.do";

		public static final String CHECK_ONLINE = "game/user/check_online.do";

		public static final String GET_ONLINE_NUM = "game/user/get_online_num.do";

		public static final String CHANGE_ACCOUNT = "game/user/change_account.do";

		/** 恢复账号 */
		public static final String RESTORE_ACCOUNT = "game/user/restore_account.do";

		/**
		 * RECOUP_RESOURCE, GET_RESOURCE and LOST_RESOURCE all sit under game/user/ and differ only
		 * in their file names.
		 */
		public static final String RECOUP_RESOURCE = "game/user/recoup_resource.do";

		/** 禁言玩家 */
		public static final String USER_GAG = "game/user/gag.do";

		/** 获取资源 */
		public static final String GET_RESOURCE = "game/user/get_resource.do";
		/** 扣减资源 */
		public static final String LOST_RESOURCE = "game/user/lost_resource.do";
		/** 重置地图 */
		public static final String RESET_MAP = "game/user/reset_map.do";

		/** 重置周年地图 */
		public static final String RESET_ERA_MAP = "game/user/reset_era_map.do";
		/** 修复回忆 */
		public static final String REPAIR_MEMOIRS = "game/user/repair_memoirs.do";
		/** 获取玩家信息 */
		public static final String GET_PLAYER_INFO = "game/user/get_player_info.do";
		/** 获取 玩家 物品信息 */
		public static final String GET_PLAYER_GOODS = "game/user/get_player_goods.do";
		/** 扣减背包物品 */
		public static final String DEL_PLAYER_GOODS = "game/user/del_player_goods.do";

		/** 重新加载探索队列 */
		public static final String RELOAD_ROAD = "game/user/reload_road.do";
		/** 重置探索队列 */
		public static final String RESET_ROAD = "game/user/reset_road.do";
		/** 刷新遗迹 */
		public static final String FLUSH_RELIC = "game/user/flush_relic.do";

		/** 发送邮件给用户 */
		public static final String MAIL_TO_PLAYER = "game/mail/to_player.do";

		/** 批量发送邮件 */
		public static final String SEND_MAILS = "game/mail/send_mails.do";
		/** 发送邮件给所有的人 */
		public static final String MAIL_TO_ALL = "game/mail/to_all.do";

		/** 要删除的邮件 */
		public static final String MAIL_DELETE = "game/mail/delete.do";

		/** 更改邮件改变邮件内容 */
		public static final String MAIL_CHANGE = "game/mail/change.do";

		/** 停服补偿邮件 */
		public static final String GET_SERVER_MAIL = "game/mail/get_smail_list.do";
		/** 停服补偿邮件删除 */
		public static final String SERVER_MAIL_DELETE = "game/mail/smail_del.do";
		/** 停服补偿邮件改变邮件内容 */
		public static final String SERVER_MAIL_CHANGE = "game/mail/smail_change.do";

		/** 创建活动 */
		public static final String ACTIVITY_CREATE = "game/activity/create.do";

		/** 修改活动 */
		public static final String ACTIVITY_MODIFY = "game/activity/modify.do";

		/** 删除活动 */
		public static final String ACTIVITY_DELETE = "game/activity/delete.do";

		/**
		 * This path sits under game/switch/, while NOTICE_CHANNEL_SWITCH_UPDATE below uses the
		 * separate directory game/switch_channel/.
		 */
		public static final String SWITCH_RESET_CACHE_TIME = "game/switch/reset_cache_time.do";

		/**
		 * The name begins with NOTICE_, but the path sits under game/switch_channel/ rather than
		 * game/notice/, where the three notice constants that follow are placed.
		 */
		public static final String NOTICE_CHANNEL_SWITCH_UPDATE = "game/switch_channel/update.do";
		/** 跑马灯通知 */
		public static final String NOTICE_BROADCAST_UPDATE = "game/notice/broadcast_update.do";

		/** 游戏通知 */
		public static final String NOTICE_UPDATE = "game/notice/notice_update.do";
		/** 客户端通知 */
		public static final String CLIENT_UPDATE = "game/notice/client_update.do";

		/** 充值回调 */
		public static final String RECHARGE_CALLBACK = "recharge/callback.do";
		/** WEB充值回调 */
		public static final String RECHARGE_CALLBACK_WEB = "recharge/callback_web.do";
		/** WEB充值回调 */
		public static final String RECHARGE_CALLBACK_WEB_VN = "recharge/callback_web_vn.do";

		/** 手动充值 */
		public static final String RECHARGE_MANUAL = "recharge/manual.do";

		/** 充值白名单通知 */
		public static final String NOTICE_RECHARGE_WHITE = "recharge/notice_recharge_white.do";

		/** 获取所有公会信息 */
		public static final String GET_GUILD_ALL = "game/guild/get_guild_all.do";
		/** 获取公会成员 */
		public static final String GET_GUILD_MEMBERS = "/game/guild/get_guild_members.do";
		/** 更改公会职权 */
		public static final String CHANGE_GUILD_COMPETENCE = "game/guild/change_guild_competence.do";
		/** 执行帮会状态 */
		public static final String EXEC_GUILD_STATUS = "game/guild/exec_guild_status.do";
		/** 剔除帮会成员 */
		public static final String REMOVE_GUILD_MEMBER = "game/guild/remove_guild_member.do";
		/** 更改帮会宣言 */
		public static final String CHANGE_DECLARATION = "game/guild/change_declaration.do";
		/**加入帮会*/
		public static final String JOIN_GUILD = "game/guild/join_guild.do";
		
		/** 修改帮会名字 */
		public static final String CHANGE_GUILD_NAME = "game/guild/change_name.do";
		
		/** 修改帮会入会条件 */
		public static final String CHANGE_GUILD_CONDITION = "game/guild/change_condition.do";
		
		
		/** 改变聊天信息 */
		public static final String CHAT_CHANGE = "game/chat/change.do";

		/** 清空聊天信息 */
		public static final String CLEAR_CHAT = "game/chat/clear_chat.do";
		/** 删除聊天信息 */
		public static final String DEL_CHAT = "game/chat/del_chat.do";
		/**添加聊天奖励*/
		public static final String ADD_CHAT_REWARDS = "game/chat/add_chat_rewards.do";
		/**删除聊天奖励*/
		public static final String DEL_CHAT_REWARDS = "game/chat/del_chat_rewards.do";
		
		/**查询聊天奖励*/
		public static final String GET_CHAT_REWARDS = "game/chat/get_chat_rewards.do";
		/**重置聊天奖励*/
		public static final String RESET_CHAT_REWARDS = "game/chat/reset_chat_rewards.do";
		
		/** 获取玩家战报记录 */
		public static final String GET_BATTLE_RECORD = "game/battle/get_battle_record.do";

		/** 添加线上周周礼包物品 */
		public static final String UP_WEEK_GIFT_ITEM = "game/gift/week_gift.do";
		/** 删除线上周周礼包物品 */
		public static final String DELECT_WEEK_GIFT_ITEM = "game/gift/delect_week_gift.do";

		/** 天降甘霖 线上物品管理添加物品 */
		public static final String REBATE_ITEM = "game/mission/rebate.do";
		/** 天降甘霖 线上物品管理删除物品 */
		public static final String DELECT_REBATE = "game/mission/delect_rebate.do";

		/** 升品重铸 线上物品管理添加物品 */
		public static final String UP_QUALITY = "game/mission/up_quality.do";
		/** 升品重铸 线上物品管理删除物品 */
		public static final String DELECT_UP_QUALITY = "game/mission/delect_up_quality.do";

		/** 流窜英豪 线上物品管理添加物品 */
		public static final String WANDERING = "game/mission/wandering.do";
		/** 流窜英豪 线上物品管理删除物品 */
		public static final String DELECT_WANDERING = "game/mission/delect_wandering.do";

		/** 累积充值 线上物品管理添加物品 */
		public static final String RECHARGE_TOTAL = "game/activity/recharge_total.do";
		/** 累积充值 线上物品管理删除物品 */
		public static final String DELECT_RECHARGE_TOTAL = "game/activity/delect_recharge_total.do";

		/**更新公共活动到缓存即DB*/
		public static final String UPDATE_COMM_ACT = "game/activity/update_comm_act.do";
		/**删除DB中的公共活动*/
		public static final String REMOVE_COMM_ACT = "game/activity/remove_comm_act.do";
		/** 从DB获取所有公共活动*/
		public static final String GET_COMM_ACT = "game/activity/get_comm_act.do";
		/** 重新加载所有公共活动*/
		public static final String RELOAD_COMM_ACT = "game/activity/reload_comm_act.do";
		/** 从配置表重新加载所有公共活动*/
		public static final String RELOAD_CFG_COMM_ACT = "game/activity/reload_cfg_comm_act.do";
		/** 执行后台自定义方法*/
		public static final String EXEC_AFTER_COMM_ACT = "game/activity/exec_after_comm_act.do";		

		/** 设置首冲返利活动首次时间 */
		public static final String FIRST_ACTIVITY = "game/activity/update_first_time.do";
		/** 通知福利详情 */
		public static final String NOTICE_BENEFITS = "game/other/notice_benefits.do";
		/** 通知所有区小游戏数据 */
		public static final String NOTICE_SMALL_GAME = "game/other/notice_small_game.do";
		/** 敏感数据更新 */
		public static final String NOTICE_SENSITIVE_WORDS = "game/other/notice_sensitive_words.do";
		/** 轮播广告 */
		public static final String ADVERT_MSG = "game/flush_advert.do";
		
		/**招募卡池重加载*/
		public static final String RECRUIT_POOL_RELOAD = "recruit_pool/reload.do";

		/**
		 * This is the last Game path, under game/other/ alongside NOTICE_BENEFITS,
		 * NOTICE_SMALL_GAME and NOTICE_SENSITIVE_WORDS.
		 */
		public static final String CHECK_UP_CH_LOG = "game/other/check_up_ch_log.do";

	}

	/**
	 * This group mixes result codes of three widths (int, byte and short) with two request paths.
	 * When codes are compared with ==, Java widens byte and short to int, so SUCCESS, NOT_FOUND
	 * and the rest compare correctly against an int value. Storing an int result back into a short
	 * or byte needs a cast.
	 */
	public interface Recharge {

		/**
		 * OK_STATUS is the int 1, while SUCCESS below is the byte 0; they differ in both value and
		 * type, so one cannot stand in for the other.
		 */
		public static final int OK_STATUS = 1;

		/** 成功充值 */
		public static final byte SUCCESS = 0;
		
		// 订单充值错，订单未找到
		public static final short NOT_FOUND = 101;
		// 服务器充值关闭了
		public static final short RECHARGE_CLOSE = 102;
		// 已经存在
		public static final short RECHARGE_EXIST = 103;
		// 已经完成
		public static final short ALREADY_FINISH = 104;
		// 配置未找到
		public static final short CONFIGURE_NOT_FOUND = 105;
		// 其它原因充值失败
		public static final short RECHARGE_FAIL_UNKOWN = 106;

		/**
		 * The failure codes run consecutively, each distinct, from NOT_FOUND at 101 to
		 * NOT_FOUND_COUPON at 110, all apart from SUCCESS at 0. PRICE_ERROR continues the run at
		 * 107 after RECHARGE_FAIL_UNKOWN at 106.
		 */
		public static final short PRICE_ERROR = 107;

		public static final short NOT_FOUND_USER = 108;

		public static final short NOT_FOUND_GOODS = 109;
		
		/**
		 * This is the last code of the run, at 110. A new code taking 111 keeps every value
		 * unique, and all of them fit easily in a short, whose range ends at 32767.
		 */
		public static final short NOT_FOUND_COUPON = 110;

		/**请求额外返利*/
		public static final String GET_REBATE = "/recharge/get_rebate.do";
		
		/**领取超获返利*/
		public static final String RECEIVE_REBATE = "/recharge/receive_rebate.do";
	}

	/** 开服时间定义 */
	public interface OpenTimeType {
		/** 开服前的天数 */
		public static final byte TIME_0 = 0;
		/** 开服第1天 */
		public static final byte TIME_1 = 1;
		/** 开服第2天 */
		public static final byte TIME_2 = 2;
	}

	/** 资源组类型 */
	public interface ResType {
		/** 默认全部 */
		public static final byte TYPE0 = 0;

		/**
		 * Each ResType value equals the digit in its name, from TYPE0 = 0 through TYPE5 = 5.
		 * Because the values are contiguous from zero, they can index a six-element array
		 * directly.
		 */
		public static final byte TYPE1 = 1;

		public static final byte TYPE2 = 2;

		public static final byte TYPE3 = 3;

		public static final byte TYPE4 = 4;

		public static final byte TYPE5 = 5;
	}

	/**
	 * OK is 0, and every other code is nonzero: -1 for an unknown exception and 1 to 4 for the
	 * specific outcomes. StatusCode.OK matches Recharge.SUCCESS in value (0) but not in type
	 * (short against byte).
	 */
	public interface StatusCode {
		/** 未知异常 */
		public static final short UNKNOW_EXCEPTION = -1;
		/** 成功,执行完成 */
		public static final short OK = 0;
		/** 失败 */
		public static final short ERROR = 1;
		/** 数据为空 */
		public static final short DATA_EMPTY = 2;
		/**已经有此活动*/
		public static final short ACTIVITY_EXIST = 3;
		/**没有此活动*/
		public static final short ACTIVITY_NOT_EXIST = 4;
	}

	/**
	 * All five mission codes are negative and distinct, running from NOT_TIME at -1 down to
	 * TIME_ERROR at -5, so zero and positive values stay free for results that are not errors.
	 */
	public interface Mission {
		/** 未在活动时间 */
		public static final int NOT_TIME = -1;
		/** 活动ID未配置 */
		public static final int NOT_ID = -2;
		/** 活动ID类型配置错误 */
		public static final int NOT_TYPE = -3;
		/** 未找到活动 */
		public static final int NOT_GOOD = -4;
		/** 时间不对 */
		public static final int TIME_ERROR = -5;
	}
	
	public interface MissionType{
	
	}
	
	//与中央后台服交互
	public interface UC {
		
		/**
		 * 获取开关服服务器列表
		 */
		public static final String GET_SWITCH_LIST_SERVER = "/server/switch/list_server.do";
		
		/**
		 * Every UC path starts with a slash, unlike most Game paths. This one sits under
		 * /channel/switch/, while its neighbour GET_SWITCH_LIST_SERVER uses /server/switch/.
		 * UC.GET_SERVER_CONFIGS ("/server/get_server_configs.do") and Game.GET_SERVER_CONFIGS
		 * ("game/get_server_configs.do") share a name but not a value.
		 */
		public static final String GET_CHANNEL_SWITCHS = "/channel/switch/list.do";

		/**
		 * 获取单个服务器
		 */
		public static final String GET_SIMPLE_SERVER = "/server/get.do";
		
		/**
		 * 获取服的群组和StrideServer
		 */
		public static final String SERVER_GET_STRIDE = "/server/get_stride_server.do";
		
		/**
		 * 获取多个服务器信息
		 */
		public static final String GET_ALL_SERVER_SIMPLE_LIST = "/server/list_simple_all.do";
		
		/**
		 * 获取服务器配置的通知事件
		 */
		public static final String GET_SERVER_CONFIGS = "/server/get_server_configs.do";
		
		/**
		 * 获取开服群
		 */
		public static final String SERVER_GET_GROUP_STRIDE = "/server/fun_group_cross/list_all.do";

		/**
		 * SDK用户登录记录
		 */
		public static final String LOGON_CH_SDK = "/gameserver/logon_ch_sdk.do";
		
		/**
		 * 无SDK用户登录记录
		 */
		public static final String LOGON_WITHOUT_SDK = "/gameserver/logon_without_sdk.do";
		
		/**
		 * 无验证码用户登录记录
		 */
		public static final String LOGON_WITHOUT_CODE = "/gameserver/logon_without_code.do";
		
		/**
		 * 激活账号码
		 */
		public static final String USE_ACCOUNT_CODE = "/account/use_account_code.do";
		
		/**
		 * 查看是否登录白名单
		 */
		public static final String LOGIN_WHITE = "/server/login_white/exists.do";
		
		/**
		 * 充值白名单充值
		 */
		public static final String WHITE_RECHARGE = "/server/recharge_white/recharge.do";
		
		/**
		 * 用户激活角色
		 */
		public static final String USER_REGIST_ROLE = "/user/regist_role.do";

		/**
		 * 批量更新角色
		 */
		public static final String BATCH_UPDATE_ROLE = "/user/batch_update_role.do";
		
		/**
		 * 批量更新设备
		 */
		public static final String BATCH_UPDATE_DEVICE = "/user/batch_update_device.do";
		
		/**
		 * 获取账号禁言信息
		 */
		public static final String ACCOUNT_GAG_GET = "/account/gag_get.do";
		
		/**
		 * 检测聊天消息
		 */
		public static final String CHAT_CHECK = "/chat/check.do";
		
		/**
		 * 添加聊天记录
		 */
		public static final String CHAT_ADD = "/chat/add.do";
		
		/**
		 * 举报敏感词汇与玩家
		 */
		public static final String REPORT_WORDS = "/chat/report_words.do";
		
		/**
		 * 获取跑马灯通知
		 */
		public static final String NOTICE_BROADCAST_LIST = "/notice/broadcast_list.do";

		/**
		 * 获取游戏通知
		 */
		public static final String NOTICE_GAME_GET = "/notice/notice_game_get.do";
		
		/**
		 * 获取客户端通知
		 */
		public static final String CLIENT_NOTICE_GAME_GET = "/notice/client_notice_game_get.do";
		
		/**
		 * 上传服务器状态信息
		 */
		public static final String UPLOAD_SERVER_STATUS = "/server/upload_server_status.do";
		
		/**
		 * 上传游戏包MD5
		 */
		public static final String UPLOAD_PACK_MD5 = "/server/upload_pack_md5.do";
		
		/**
		 * 上传游戏包配置
		 */
		public static final String UPLOAD_PACK_CONFIG = "/server/upload_pack_config.do";
		
		/**
		 * 上传错误报告
		 */
		public static final String ERROR_REPORT_COLLECT = "/user/report_collect.do";

		/**
		 * 玩家反馈
		 */
		public static final String FEEDBACK = "/user/feedback.do";
		
		/**
		 * 封禁账号
		 */
		public static final String ACCOUNT_BAN = "/account/ban.do";
		
		/**
		 * 获取福利详情
		 */
		public static final String GET_BENEFITS = "/user/other/get_benefits.do";
		
		/**
		 * 获取小游戏数据
		 */
		public static final String GET_SMALL_GAME = "/user/other/get_small_game.do";

		/**
		 * 获取所有敏感词
		 */
		public static final String GET_WORDS = "/chat/get_words.do";

		/**
		 * 获取所有sdkauthmsg
		 */
		public static final String GET_SDK_AUTH_MSGS = "/sdk_auth/get_msgs.do";
		
		/**
		 * 获取卡池
		 */
		public static final String GET_RECRUIT_POOL_LIST = "/recruit_pool/list.do";
	}
}
