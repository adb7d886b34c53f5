/*
 * Holds the shared delimiters, the prebuilt login-reply messages, fixed numeric limits and a few
 * values read from ConstantConfigProvider. The final fields are set once at class load: each
 * CommandMessage is built there, and ZONE is taken from the JVM's default Calendar.
 * RECORD_CACHE_INIT_TIME, RECORD_CACHE_TIME, RECORD_CACHE_MAX, OPEN_CROSS_DAY and
 * NAME_LIMIT_NUMBER hold 0 until init() runs, so init must run before they are read. USER_MAX
 * 131071 is USER_SERVER_NUM minus one, 2^17 - 1, which is the low-17-bit mask that pairs with the
 * shift USER_DRIFT 17: for example, (x << 17 | 5) & USER_MAX gives 5.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.game.protobuf.s2c.S2CLoginMsg;
import com.weldavan.net.msg.CommandMessage;

import java.util.Calendar;

/**
 * 常量类
 */
public class GameConstants {

	/**
	 * Literal delimiters, used when joining text. The PARSE_ forms below hold the same characters
	 * escaped for regex-based splitting.
	 */
	public static final String FORMAT_UNDERLINE = "_";
	public static final String FORMAT_VERTICALLINE = "|";

	public static final String FORMAT_COMMA = ",";
	public static final String FORMAT_AND = "&";
	public static final String FORMAT_SEMICOLON = ";";
	public static final String FORMAT_EQUAL = "=";
	public static final String FORMAT_WELL = "#";
	public static final String FORMAT_EIDT = "@";

	/**
	 * String.split takes a regex, so the characters are escaped with a backslash.
	 * "a|b".split(FORMAT_VERTICALLINE) would split between every character, because a bare | is an
	 * empty alternation, while "a|b".split(PARSE_VERTICALLINE) gives [a, b].
	 */
	public static final String PARSE_UNDERLINE = "\\_";
	public static final String PARSE_VERTICALLINE = "\\|";

	public static final String PARSE_COMMA = "\\,";// 逗号
	public static final String PARSE_AND = "\\&";// 并且
	public static final String PARSE_SEMICOLON = "\\;";// 分号
	public static final String PARSE_EQUAL = "\\=";
	public static final String PARSE_WELL = "\\#";
	public static final String PARSE_EIDT = "\\@";

	public static final String HTTP = "http://";

	public static final String VALIDATE_ERROE = "error";
	public static final String VALIDATE_OK = "ok";

	/**
	 * Every login-result reply uses command 257 and differs only in statusCode. 0 means success
	 * and the others are negative codes. Each protobuf payload is built and serialized once, here,
	 * rather than on every send.
	 */
	public static final CommandMessage SUCCESS_MSG = new CommandMessage(257,
			S2CLoginMsg.LoginResult.newBuilder().setStatusCode(0).build().toByteArray());
	public static final CommandMessage VALIDATE_FAILE_MSG = new CommandMessage(257,
			S2CLoginMsg.LoginResult.newBuilder().setStatusCode(-124).build().toByteArray());
	public static final CommandMessage REGIST_LIMIT = new CommandMessage(257,
			S2CLoginMsg.LoginResult.newBuilder().setStatusCode(-125).build().toByteArray());
	public static final CommandMessage SERVER_FULL = new CommandMessage(257,
			S2CLoginMsg.LoginResult.newBuilder().setStatusCode(-126).build().toByteArray());
	public static final CommandMessage OTHER_LOGIN = new CommandMessage(257,
			S2CLoginMsg.LoginResult.newBuilder().setStatusCode(-121).build().toByteArray());
	public static final CommandMessage STOP_SERVER = new CommandMessage(257,
			S2CLoginMsg.LoginResult.newBuilder().setStatusCode(-115).build().toByteArray());
	public static final CommandMessage HOT_NOTICE = new CommandMessage(257,
			S2CLoginMsg.LoginResult.newBuilder().setStatusCode(-114).build().toByteArray());
	public static final CommandMessage SERVER_LIST = new CommandMessage(257,
			S2CLoginMsg.LoginResult.newBuilder().setStatusCode(-112).build().toByteArray());
	/**
	 * This message carries a null body, while ANTI_ADDICTION below is given an empty array. Code
	 * that reads message bodies must allow for both.
	 */
	public static final CommandMessage RELOGIN_NOTIFY_MESSAGE = new CommandMessage(260, null);// 重新登录

	/**
	 * 防沉迷
	 */
	public static final CommandMessage ANTI_ADDICTION = new CommandMessage(279, new byte[0]);

	/**
	 * 需要平台验证提示
	 */
	public static final CommandMessage NEED_ACCOUNT_CODE = new CommandMessage(284,
			S2CLoginMsg.AccountCodeResponse.newBuilder().setSuccess(false).build().toByteArray());

	/**
	 * 平台验证通过提示
	 */
	public static final CommandMessage ACCOUNT_CODE_SUCCESS = new CommandMessage(284,
			S2CLoginMsg.AccountCodeResponse.newBuilder().setSuccess(true).build().toByteArray());
	/**
	 * 时区
	 */
	public static final int ZONE = Calendar.getInstance().get(Calendar.ZONE_OFFSET) / (1000 * 60 * 60);
	/** psc索引总长度 **/
	public static final int TOTAL_LENGTH = 18;
	/** 服务端索引起始值 **/
	public static final int PC_INDEX_START = 9;
	/** 服务端索引结束值 **/
	public static final int PC_INDEX_END = 17;

	/**
	 * 百分之百
	 */
	public static final double ONE_HUNDRED_PERCENT_VALUE = 10000.0d;

	/**
	 * Ratios are kept in ten-thousandths, so 2500 stands for 25%. The double form above lets a
	 * division keep its fraction: 10 / 10000.0 is 0.001, while integer division would give 0.
	 */
	public static final int ONE_HUNDRED_PERCENT = 10000;

	/** 玩家线程池，信息处理、功能处理、数据存取使用 */
	public static final int LOGIC_POOL_THREAD_MULTIPLE = 4;

	/**
	 * gamemanage初始化超时时间（在线管理）
	 */
	public static final int MAX_USER_CACHE_TIME = 600000;
	/**
	 * gamemanage初始化玩家数（在线管理）
	 */
	public static final int MAX_USER_CACHE_SIZE = 2000;

	/**
	 * 玩家ID每个分区，占用了2^17个数的长度
	 */
	public static final int USER_SERVER_NUM = 131072;

	/**
	 * 玩家ID每个分区，用于左移和与
	 */
	public static final byte USER_DRIFT = 17;

	/**
	 * 玩家ID每个分区，用于与运算的掩码
	 */
	public static final int USER_MAX = 131071;

	/**
	 * 一般默认id取值
	 */
	public static final int NOTICE_ID = 0;

	/** 每日时间点 */
	public static final int RESET_HOUR0 = 0;
	/**
	 * The two daily reset points are hours of the day: 0 is midnight and 4 is 04:00.
	 */
	public static final int RESET_HOUR4 = 4;

	/** 组ID，<= */
	public static final int GROUP_ID_LIMIT = 100000;

	public interface GotoType {
		/** 功能 **/
		byte TYPE1 = 1;

		/** 道具**/
		byte TYPE2 = 2;

		/** npc对话 **/
		byte TYPE3 = 3;
	}

	// 名字类型
	public interface NameType {
		/** 角色名称 */
		int TYPE1 = 1;
		/** 社团名称 **/
		int TYPE2 = 2;
		/** 角色家族 **/
		int TYPE3 = 3;
		/** 道具名 **/
		int TYPE4 = 4;
	}

	/**
	 * 飘字
	 */
	public interface InsType {
		/**掉落**/
		byte TYPE1 = 1;
		/**活动**/
		byte TYPE2 = 2;
		/**合成 **/
		byte TYPE3 = 3;
		/**系统物品变化 **/
		byte TYPE4 = 4;
		/**货币不足 **/
		byte TYPE5 = 5;
	}

	/**
	 * 掉落提示
	 */
	public interface DropNotice {
		/** 不提示 */
		byte TYPE0 = 0;
		/** 弹窗 */
		byte TYPE1 = 1;
		/** 飘字 */
		byte TYPE2 = 2;
		/** 走马灯 */
		byte TYPE3 = 3;
		/** 自动提示 */
		byte AUTO = 127;
	}

	/** 日志记录 缓存加载 **/
	public static int RECORD_CACHE_INIT_TIME;
	/** 日志记录缓存有效时间 **/
	public static int RECORD_CACHE_TIME;
	/** 日志记录缓存最大数量 **/
	public static int RECORD_CACHE_MAX;

	/** 开服日（跨服）时间 **/
	public static int OPEN_CROSS_DAY;
	/** 字符 **/
	public static String WORDS_LETTERS = "abcdefghijklmnopqrstuvwxyz" + "ａｂｃｄｅｆｇｈｉｊｋｌｍｎｏｐｑｒｓｔｕｖｗｘｙｚ";
	/** 数字 **/
	public static String WORDS_NUMBERS = "0123456789" + "０１２３４５６７８９";
	/** 角色名字字符限制 **/
	public static int NAME_LIMIT_NUMBER;
	
	/**
	 * Reads five keys from the default provider, each paired with a literal int (42, 6, 90000,
	 * 300000, 256). Calling it again overwrites the previous values.
	 */
	public static void init(){
		OPEN_CROSS_DAY = ConstantConfigProvider.getDefault().getValue("open.cross.day", 42);

		/** 角色名字字符限制 **/
		NAME_LIMIT_NUMBER = ConstantConfigProvider.getDefault().getValue("name.limit.character.num", 6);

		/** 缓存加载 **/
		RECORD_CACHE_INIT_TIME = ConstantConfigProvider.getDefault().getValue("record.cache.init.time", 90000);
		/** 缓存时间 **/
		RECORD_CACHE_TIME = ConstantConfigProvider.getDefault().getValue("record.cache.time", 300000);
		/** 缓存数量 **/
		RECORD_CACHE_MAX = ConstantConfigProvider.getDefault().getValue("record.cache.max", 256);
	}
}
