/*
 * Stands in for the maker's framework (absent from this repository): the login data a client
 * sends, extended by the game's ClientInfo.
 */
package com.weldavan.sdk.login;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * The account, channel and device fields of a login request (filled by PlayerUtil.createClientInfo),
 * with bean accessors for fastjson.
 */
@Getter
@Setter
public class SDKLoginInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The channel of development and test clients, as in ClientInfo.isTest(). */
	private static final String DEVEL_CHANNEL = "0";

	protected String userId;
	protected String name;
	protected String channel;
	protected String platform;
	protected String token;
	protected String validateCode;
	protected String validateUrl;
	protected String deviceName;
	protected String osName;
	protected String osVersion;
	protected String deviceid;
	protected String sdkversion;
	protected String MCC;
	protected String appKey;
	protected String lifeid;
	protected String appVersion;
	protected String extdata;
	protected String gameVersion;
	protected int appId;
	protected int launchId;
	protected int launchSubId;
	protected int serverId;

	/**
	 * A development or test client: one logged in on the test channel "0". It only unlocks test
	 * recharge where the server's test switch is open.
	 */
	public boolean isDevel() {
		return DEVEL_CHANNEL.equals(channel);
	}

	/**
	 * A PC client: its system name starts with "Windows". PC clients skip the SDK token check and
	 * go through the PC validation instead.
	 */
	public boolean isPCLogin() {
		return osName != null && osName.regionMatches(true, 0, "windows", 0, 7);
	}
}
