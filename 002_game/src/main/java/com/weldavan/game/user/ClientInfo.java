/*
 * Holds one client connection's state on top of the SDK login fields: player id, IP, connection
 * counter, ban, gag and device-ban records, account code, last chat time and a recharge flag.
 * Fields marked serialize = false are kept out of fastjson output. Helper methods classify the
 * client by IP prefix, OS name and all-"0" SDK identifiers, and the test result is cached after
 * its first computation.
 */
package com.weldavan.game.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.weldavan.game.obj.user.IClientInfo;
import com.weldavan.sdk.login.SDKLoginInfo;

public class ClientInfo extends SDKLoginInfo implements IClientInfo {

	/** 玩家唯一ID */
	protected int id;
	/** IP */
	protected String IP;
	/** 连接自增 */
	protected int num;
	/** 封停信息 */
	@JSONField(serialize = false)
	protected BanInfo banInfo;
	/** 禁言信息 */
	@JSONField(serialize = false)
	protected BanInfo gagInfo;
	/** 封停设备 */
	@JSONField(serialize = false)
	protected BanDeviceInfo banDeviceInfo;
	
	/** SDK生成的账号UUID */
	protected String accountCode;
	/** 最后一次发言时间 */
	@JSONField(serialize = false)
	protected long lastChatTime;
	
	/**
	 * Kept out of JSON output but still printed by toString.
	 */
	@JSONField(serialize = false)
	private boolean rechargeWhite;
	/** 是否测试账号 */
	private Boolean testUser;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	public BanInfo getBanInfo() {
		return banInfo;
	}

	public void setBanInfo(BanInfo banInfo) {
		this.banInfo = banInfo;
	}

	public BanInfo getGagInfo() {
		return gagInfo;
	}

	public void setGagInfo(BanInfo gagInfo) {
		this.gagInfo = gagInfo;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getAccountCode() {
		return accountCode;
	}

	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}

	public BanDeviceInfo getBanDeviceInfo() {
		return banDeviceInfo;
	}

	public void setBanDeviceInfo(BanDeviceInfo banDeviceInfo) {
		this.banDeviceInfo = banDeviceInfo;
	}

	public long getLastChatTime() {
		return lastChatTime;
	}

	public void setLastChatTime(long lastChatTime) {
		this.lastChatTime = lastChatTime;
	}

	public boolean isRechargeWhite() {
		return rechargeWhite;
	}

	public void setRechargeWhite(boolean rechargeWhite) {
		this.rechargeWhite = rechargeWhite;
	}

	@Override
	public String toString() {
		// Also prints inherited login fields such as token and validateCode, and leaves out num,
		// banDeviceInfo, lastChatTime and testUser.
		StringBuffer buffer = new StringBuffer();
		buffer.append("ClientInfo [id=").append(id);
		buffer.append(", userId=").append(userId);
		buffer.append(", name=").append(name);
		buffer.append(", channel=").append(channel);
		buffer.append(", platform=").append(platform);
		buffer.append(", token=").append(token);
		buffer.append(", validateCode=").append(validateCode);
		buffer.append(", deviceName=").append(deviceName);
		buffer.append(", osName=").append(osName);
		buffer.append(", osVersion=").append(osVersion);
		buffer.append(", deviceid=").append(deviceid);
		buffer.append(", sdkversion=").append(sdkversion);
		buffer.append(", MCC=").append(MCC);
		buffer.append(", IP=").append(IP);
		buffer.append(", appId=").append(appId);
		buffer.append(", appKey=").append(appKey);
		buffer.append(", banInfo=").append(banInfo);
		buffer.append(", gagInfo=").append(gagInfo);
		buffer.append(", accountCode=").append(accountCode);
		buffer.append(", lifeid=").append(lifeid);
		buffer.append(", launchId=").append(launchId);
		buffer.append(", launchSubId=").append(launchSubId);
		buffer.append(", appVersion=").append(appVersion);
		buffer.append(", extdata=").append(extdata);
		buffer.append(", gameVersion=").append(gameVersion);
		buffer.append(", rechargeWhite=").append(rechargeWhite);
		return buffer.toString();
	}

	public boolean isIntranet() {
		if (IP.startsWith("192.168.10") || IP.startsWith("172.16.163")) {
			return true;
		}
		return false;
	}

	/**
	 * A null or unknown OS name counts as Android, as PlayerClient.isAndroid reads it.
	 */
	public boolean isAndroid() {
		return osName == null || !(osName.equalsIgnoreCase("ios") || osName.equalsIgnoreCase("ipados"));
	}

	public boolean isTest() {
		// Computed on first call and cached, so later changes to userId, channel or platform do
		// not change the result.
		if (testUser == null) {
			// True only when all three are the string "0"; if any of them is null the result is
			// false.
			testUser = userId != null && userId.equals("0") && channel != null && channel.equals("0") && platform != null
					&& platform.equals("0");
		}
		return testUser;
	}

}
