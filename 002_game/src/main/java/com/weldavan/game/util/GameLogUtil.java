/*
 * Holds global on/off switches for log categories as public, non-final static booleans, so any
 * code can read or change them at runtime. Error and exception categories, plus mail info, start
 * enabled. The noisier categories start disabled, such as other user logs, cache clearing,
 * attribute logs, battle cache and SDK send and result logs.
 */
package com.weldavan.game.util;

/**
 * 日志开关控制
 */
public class GameLogUtil {

	/* 消息处理返回错误状态 */
	public static boolean CMD_ERROR = true;
	/* 消息处理异常 */
	public static boolean CMD_EXCEPTION = true;

	/* 通用逻辑处理异常 */
	public static boolean LOGIC_EXCEPTION = true;
	/* 登录异常 */
	public static boolean LOGIN_EXCEPTION = true;
	/* 登录返回错误 */
	public static boolean LOGIN_ERROR = true;

	/* 离线属性处理异常 */
	public static boolean OFFLINE_EXCEPTION = true;
	/* 玩家逻辑异常 */
	public static boolean USER_EXCEPTION = true;
	/* 玩家定时器异常 */
	public static boolean USER_QUARTZ_EXCEPTION = true;
	/* 注册玩家相关异常 */
	public static boolean REGIST_EXCEPTION = true;
	/* 玩家一些其它日志 */
	public static boolean USER_OTHER = false;
	/* 清除缓存 */
	public static boolean USER_CLEAR_CACHE = false;
	/* 玩家属性日志 */
	public static boolean USER_ATTR = false;
	/* 战斗缓存日志 */
	public static boolean BATTLE_CACHE = false;
	/* 战斗异常日志 */
	public static boolean BATTLE_EXCEPTION = true;

	/** 邮件 */
	public static boolean MAIL_EXCEPTION = true;

	/** 邮件 */
	public static boolean MAIL_INFO = true;

	/** SDK接口异常日志 */
	public static boolean SDK_LOG_EXCEPTION = true;
	/** SDK接口发送日志 */
	public static boolean SDK_LOG = false;
	/** SDK接口返回结果日志 */
	public static boolean SDK_LOG_RESULT = false;

	/** SWITCH */
	public static boolean CHECK_SWITCH_EXCEPTION = true;
	public static boolean SWITCH_EXCEPTION = true;

	public static void init() {

	}

}
