/*
 * Collects string name constants and one int task-type code. As interface fields, all of them are
 * implicitly public static final compile-time constants, so they can be shared as fixed names or
 * used as switch labels.
 */
package com.weldavan.game.general.constants;

public interface ThreadConstants {

	/** 跨服通知 */
	String CROSS_NOTICE = "cross-notice";
	/** 帮派战斗力 */
	String GUILD_POWER = "guild-power";
	/** 异步存档 */
	String ASYNC_MSG = "async-msg";
	/** 更新缓存 */
	String RANK_MSG = "rank-msg";
	/** 上传日志 */
	String UPLOAD_LOG = "upload-log";
	/** 上传日志 */
	String UPLOAD_READ_LOG = "upload-read-log";
	/** 聊天服务 */
	String CHAT_MSG = "chat-msg";
	/** 聊天域名 */
	String UP_CHAT_MSG = "up-chat-msg";
	/** 游戏后台心跳 */
	String GAME_HEART = "game-heart";
	/** 定时任务 */
	String TIME_TASK = "time-task";
	/** 登录客户端 */
	String LOGIN_WORK_CHECK = "login-work-check";
	/**  eh-db-cache */
	String EH_DB_CACHE = "eh-db-cache";

	public static interface TimeTaskType{
		/** 服务器连接信息 */
		int TYPE1 = 1;
	}
}
