package com.weldavan.game.server;

import java.util.Date;

/**
 * This server's entry on the platform server, read as JSON from its /server/get.do (form field
 * serverId) by ServerInfoManager.
 */
public class ServerInfo {

	private int serverId;
	/** 服务器名 */
	private String serverName;
	/** 显示名 */
	private String showName;
	/** 开服时间, null while not set */
	private Date openTime;
	/** 最大注册数 */
	private int maxRegCount;
	/** 最大在线数 */
	private int maxLoginCount;
	/** websocket address given to clients */
	private String wsHost;
	/** when the platform made this answer, in milliseconds; the cache ages from it */
	private long createTime;

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public Date getOpenTime() {
		return openTime;
	}

	public void setOpenTime(Date openTime) {
		this.openTime = openTime;
	}

	public int getMaxRegCount() {
		return maxRegCount;
	}

	public void setMaxRegCount(int maxRegCount) {
		this.maxRegCount = maxRegCount;
	}

	public int getMaxLoginCount() {
		return maxLoginCount;
	}

	public void setMaxLoginCount(int maxLoginCount) {
		this.maxLoginCount = maxLoginCount;
	}

	public String getWsHost() {
		return wsHost;
	}

	public void setWsHost(String wsHost) {
		this.wsHost = wsHost;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
