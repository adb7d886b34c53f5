/*
 * Logs the server id and the current online user count as one "serverId,count" line on the
 * "online.num" channel each time print is called on the shared DEFAULT instance.
 */
package com.weldavan.game.user.log;

import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.helper.UserHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 记录在线人数
 */
public class OnlineLogger extends BaseLogger {

	private static final OnlineLogger DEFAULT = new OnlineLogger();

	public static OnlineLogger getDefault() {
		return DEFAULT;
	}

	private static Logger onlineLogger = LoggerFactory.getLogger("online.num");
	private ServerInfoManager serverInfoManager;
	private UserHelper userHelper;

	/**
	 * Static fields are set in source order, so DEFAULT is built before onlineLogger is assigned,
	 * and the constructor must not use onlineLogger.
	 */
	public OnlineLogger() {
		this.serverInfoManager = ServerInfoManager.getDefault();
		this.userHelper = UserHelper.getDefault();
	}

	public void print() {
		onlineLogger.info(new StringBuilder(String.valueOf(serverInfoManager.getServerId())).append(",")
				.append(userHelper.getOnlineSize()).toString());
	}
}
