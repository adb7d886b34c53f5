/*
 * Holds chat channel ids, chat limits and the name and text check patterns, plus nested code
 * groups for keywords, clicks, invites and broadcasts. init() sets the limits and rebuilds both
 * regexes from ConstantConfigProvider. Before it runs, the limits other than MAX_NOTIFY_NUM and
 * NOTIFY_INTERVAL_TIME are 0, and the regexes hold their built-in forms without extra characters.
 * The channel ids are non-final static bytes, so they can be reassigned at runtime.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

/** 聊天常量 */
public class ChatConstants {
	/** 世界聊天 */
	public static byte CHAT_WORLD = 1;
	/** 私聊 */
	public static byte CHAT_USER = 2;
	/** 公会聊天 */
	public static byte CHAT_GUILD = 3;
	/** GM */
	public static byte CHAT_GM = 4;
	/** 跨服聊天 */
	public static byte CHAT_CROSS = 5;
	
	/** 龙穴队伍聊天 */
	public static byte CHAT_DRAGON_CAVE_TEAM = 6;
	
	/** 世界组队聊天 */
	public static byte CHAT_WORLD_TEAM = 7;
	
	/**
	 * 聊天信息保持的最大数
	 */
	public static int MAX_CHAT_SIZE;
	/**
	 * 最大聊天内容长度
	 */
	public static int MAX_CHAT_LENGTH;
	/** 最大通知个数 */
	public static int MAX_NOTIFY_NUM = 100;
	/** 通知间隔时间 */
	public static int NOTIFY_INTERVAL_TIME = 6000;
	
	/** 聊天间隔 */
	public static int CHAT_INTERVAL_TIME;
	
	/**
	 * 敏感词语个数限制
	 */
	public static int SENSITIVE_WORDS_NUMBER_LIMIT;
	/**** 正则表达式，ui名字检查 */
	public static String REGEX_NAME = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
	/**
	 * Extra characters allowed by both regexes. They are read raw from chat.other.words and placed
	 * inside the regexes' character classes. An empty value leaves the classes unchanged.
	 */
	public static String OTHER_WORDS;
	/**** 正则表达式，ui文本检查 */
	public static String REGEX_TEXT = "^[a-z0-9A-Z\u4e00-\u9fa5\\pP\\p{Punct}\\x20]+$";
	
	/**
	 * Rebuilds each regex from its fixed prefix rather than from the current field, so calling
	 * init() again does not add OTHER_WORDS twice.
	 */
	public static void init(){
		OTHER_WORDS = ConstantConfigProvider.getDefault().getValues("chat.other.words", "");
		
		// The value is not escaped. Inside the brackets, "-" between two characters forms a range,
		// "]" closes the class early and "\" starts an escape. So a value like "a-z" adds a whole
		// range rather than three characters.
		REGEX_NAME = "^[a-z0-9A-Z\u4e00-\u9fa5" + OTHER_WORDS + "]+$";
		// Same splice for free text, placed after the punctuation classes \pP and \p{Punct} and
		// the space \x20 that are already allowed.
		REGEX_TEXT = "^[a-z0-9A-Z\u4e00-\u9fa5\\pP\\p{Punct}\\x20" + OTHER_WORDS + "]+$";
		
		// Defaults to keeping 20 messages and allowing 100 characters when the keys are absent.
		MAX_CHAT_SIZE = ConstantConfigProvider.getDefault().getValue("chat.max.size", 20);
		MAX_CHAT_LENGTH = ConstantConfigProvider.getDefault().getValue("chat.max.length", 100);
		
		// Configured in seconds and stored in milliseconds, so the default 10 becomes 10000.
		CHAT_INTERVAL_TIME = ConstantConfigProvider.getDefault().getValue("chat.interval.time", 10) * 1000;
		
		SENSITIVE_WORDS_NUMBER_LIMIT = ConstantConfigProvider.getDefault().getValue("sensitive.words.number.limit", 5);
	}
	
	/**
	 * 关键字类型
	 * 
	 *
	 */
	public interface WordsType{
		public static final byte TYPE1 = 1;
		public static final byte TYPE2 = 2;
	}
	
	/**
	 * 点击类型
	 * 
	 *
	 */
	public interface ClickType{
		public static final int TYPE0 = 0;
		public static final int TYPE1 = 1;
		public static final int TYPE2 = 2;
		public static final int TYPE3 = 3;
		
		public static final int TYPE4 = 4;
		public static final int TYPE5 = 0;
		public static final int TYPE6 = 0;
		public static final int TYPE7 = 7;
		public static final int TYPE8 = 8;
	}
	
	/**
	 * 邀请类型
	 * 
	 *
	 */
	public interface InviteType{
		/** 可扫码邀请*/
		public static final byte TYPE1 = 1;
		
	}
	
	/**
	 * 邀请ID
	 * 
	 *
	 */
	public interface InviteID{
		/** 发起热召1调用扫码*/
		public static final int ID101 = 101;
		
		/** 发起热召2调用扫码*/
		public static final int ID102 = 102;
	}
	
	/**
	 * 广播type
	 * 
	 *
	 */
	public interface BroadcastType{
		
		/**
		 * Codes are grouped by hundreds, one feature family per hundred as the trailing notes
		 * show, for example 801 to 805 for guild war steps. The number is the identity, so values
		 * must stay unique within this group.
		 */
		public static final int TYPE0 = 0;
		
		public static final int TYPE101 = 101; // 占卜获得神将
		
		public static final int TYPE201 = 201; // 突破10次
		
		public static final int TYPE301 = 301; // 撞N次公会异兽
		
		public static final int TYPE401 = 401; // 公会异兽
		
		public static final int TYPE501 = 501; // 通天塔通关n层
		public static final int TYPE502 = 502; // 玩家逆转世界中变强
		public static final int TYPE503 = 503; // 排行榜第1
		
		public static final int TYPE601 = 601; // 活动结算-天命神火
		public static final int TYPE602 = 602; // 活动结算-竞技场
		public static final int TYPE603 = 603; // 活动结算-公会冰洞
		public static final int TYPE604 = 604; // 活动结算-公会战
		public static final int TYPE605 = 605; // 活动结算-公会远征
		
		public static final int TYPE701 = 701; // 首次击杀九霄
		public static final int TYPE702 = 702; // 公会首刀第一
		public static final int TYPE703 = 703; // 公会首次通天塔 第一名
		public static final int TYPE704 = 704; // 公会首次通天塔到达人数下限
		public static final int TYPE705 = 705; // 公会首次通天塔全部通过
		
		public static final int TYPE801 = 801; // 公会战 攻城时间到
		public static final int TYPE802 = 802; // 公会战 第一轮结束
		public static final int TYPE803 = 803; // 公会战 第二轮开始
		public static final int TYPE804 = 804; // 公会战 打到城门
		public static final int TYPE805 = 805; // 公会战 结束
		
		public static final int TYPE901 = 901; // 兄弟相聚成功
		public static final int TYPE902 = 902; // 兄弟相聚不再需要异兽
		public static final int TYPE903 = 903; // 活动中的锁魂时军团异兽锁魂成功
		public static final int TYPE904 = 904; // 活动预告时异兽锁魂成功
		public static final int TYPE905 = 905; // 活动中前三
		
		public static final int TYPE1001 = 1001; // 公会申请时目标成员满员了
		
		public static final int TYPE1101 = 1101; // 词条突破四次
		
		public static final int TYPE1201 = 1201; // 70后击杀炽天使
		
		
		public static final int TYPE1301 = 1301; // 锁魂时 异兽占卜提示
		
		public static final int TYPE1401 = 1401; // 神渊领取击杀
		public static final int TYPE1402 = 1402; // 神渊击杀成功
		public static final int TYPE1403 = 1403; // 神渊激活之眼
		public static final int TYPE1404 = 1404; // 神渊领取成功
		
		
		public static final int TYPE1501 = 1501; // 首次灭团
		
		public static final int TYPE1502 = 1502; // 异兽 总伤害排名1
		public static final int TYPE1503 = 1503; // 异兽 总伤害排名2
		public static final int TYPE1504 = 1504; // 异兽 总伤害排名3
		
		public static final int TYPE1505 = 1505;
		public static final int TYPE1506 = 1506;
		public static final int TYPE1507 = 1507;
		public static final int TYPE1508 = 1508;
		public static final int TYPE1509 = 1509;
		
		public static final int TYPE1601 = 1601; // 赫尔梅斯占卜提示
		public static final int TYPE1602 = 1602; // 蔻蔻占卜提示
		
		public static final int TYPE1701 = 1701; // 异兽暴走
	}
	
	/**
	 * 广播条件检查类型
	 * 
	 *
	 */
	public interface BroadcastConditionType{
		
		/**
		 * Condition codes use the same hundreds grouping, with four slots per family from x01 to
		 * x04, and 601 on its own.
		 */
		public static final int TYPE101 = 101;
		public static final int TYPE102 = 102;
		public static final int TYPE103 = 103;
		public static final int TYPE104 = 104;
		
		
		public static final int TYPE201 = 201;
		public static final int TYPE202 = 202;
		public static final int TYPE203 = 203;
		public static final int TYPE204 = 204;
		
		
		public static final int TYPE301 = 301;
		public static final int TYPE302 = 302;
		public static final int TYPE303 = 303;
		public static final int TYPE304 = 304;
		
		public static final int TYPE401 = 401;
		public static final int TYPE402 = 402;
		public static final int TYPE403 = 403;
		public static final int TYPE404 = 404;
		
		public static final int TYPE501 = 501;
		public static final int TYPE502 = 502;
		public static final int TYPE503 = 503;
		public static final int TYPE504 = 504;
		
		public static final int TYPE601 = 601;
	}
	
	/**
	 * 广播时间类型
	 * 
	 *
	 */
	public interface BroadcastTimeType{
		
		public static final byte TYPE1 = 1; // 每日
		
		public static final byte TYPE2 = 2; // 固定时间
		
		public static final byte TYPE3 = 3; // 刷新开启
	}
	
}
