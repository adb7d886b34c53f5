/*
 * Holds a player's persisted client and device details plus one in-memory field. check merges a
 * fresh ClientInfo into these fields and reports whether anything changed. isAndroid and isIos
 * classify the stored OS name, while check relies on the incoming client's own isAndroid to choose
 * the log key.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.user.ClientInfo;

import java.util.Date;

/**
 * Player客户端信息对象
 * 
 */
@DBTable("t_u_player_client")
public class PlayerClient {

	/**
	 * 玩家ID
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/**
	 * 移动设备识别
	 */
	@DBColumn("deviceid")
	private String deviceid;

	/**
	 * sdk版本
	 */
	@DBColumn("sdk_version")
	private String sdkVersion;

	/**
	 * 移动运营商
	 */
	@DBColumn("mcc")
	private String MCC;
	
	/**
	 * IP地址
	 */
	@DBColumn("ip")
	private String IP;
	
	/**
	 * 产品AppId
	 */
	@DBColumn("app_id")
	private int appId;
	
	/**
	 * 产品key
	 */
	@DBColumn("app_key")
	private String appKey;
	
	/**
	 * 日志key
	 */
	@DBColumn("log_key")
	private String logKey;
	
	/**
	 * 生命周期
	 */
	@DBColumn("lifeid")
	private String lifeid;
	
	/**
	 * 游戏渠道标识
	 */
	@DBColumn("launch_id")
	private int launchId;
	
	/**
	 * 游戏子渠道唯一标识
	 */
	@DBColumn("launch_sub_id")
	private int launchSubId;
	
	/**
	 * 游戏App版本
	 */
	@DBColumn("app_version")
	private String appVersion;

	/**
	 * 客户端游戏版本
	 */
	@DBColumn("game_version")
	private String gameVersion;
	
	/**
	 * 移动设备操作系统名称
	 */
	@DBColumn("os_name")
	private String osName;
	
	/**
	 * 更新时间
	 */
	@DBColumn("update_time")
	private Date updateTime;
	
	/**
	 * 内存，最后记录日志ID
	 */
	private int lastLogEventId;

	/**
	 * No-arg constructor used by the row mapper and by the provider, with every field starting as
	 * null or 0.
	 */
	public PlayerClient() {

	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getMCC() {
		return MCC;
	}

	public void setMCC(String mCC) {
		MCC = mCC;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getLogKey() {
		return logKey;
	}

	public void setLogKey(String logKey) {
		this.logKey = logKey;
	}

	public String getLifeid() {
		return lifeid;
	}

	public void setLifeid(String lifeid) {
		this.lifeid = lifeid;
	}

	public int getLaunchId() {
		return launchId;
	}

	public void setLaunchId(int launchId) {
		this.launchId = launchId;
	}

	public int getLaunchSubId() {
		return launchSubId;
	}

	public void setLaunchSubId(int launchSubId) {
		this.launchSubId = launchSubId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	
	public String getGameVersion() {
		return gameVersion;
	}

	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}
	
	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public int getLastLogEventId() {
		return lastLogEventId;
	}

	public void setLastLogEventId(int lastLogEventId) {
		this.lastLogEventId = lastLogEventId;
	}

	/**
	 * Returns true if at least one field changed. A text field is replaced only by an incoming
	 * value that is non-null and different, so a missing value never erases a stored one. The int
	 * fields appId, launchId and launchSubId are copied whenever they differ, so an incoming 0
	 * does overwrite them. Example: with IP stored, an incoming null IP and appId going from 0 to
	 * 7, the result is true and the IP is kept.
	 */
	public boolean check(ClientInfo data) {
		boolean change = false;
		
		if (data.getDeviceid() != null) {
			if (null == deviceid || !deviceid.equals(data.getDeviceid())){
				deviceid = data.getDeviceid();
				change = true;
			}
		}
		
		if (data.getSdkversion() != null) {
			if (null == sdkVersion || !sdkVersion.equals(data.getSdkversion())){
				sdkVersion = data.getSdkversion();
				change = true;
			}
		}
		
		if (data.getMCC() != null) {
			if (null == MCC || !MCC.equals(data.getMCC())){
				MCC = data.getMCC();
				change = true;
			}
		}
		
		if (data.getIP() != null) {
			if (null == IP || !IP.equals(data.getIP())){
				IP = data.getIP();
				change = true;
			}
		}
		
		// appId is updated before the log key step, so that step tests the incoming appId rather
		// than the stored one.
		if (appId != data.getAppId()) {
			appId = data.getAppId();
			change = true;
		}
		
		if (data.getAppKey() != null) {
			if (null == appKey || !appKey.equals(data.getAppKey())){
				appKey = data.getAppKey();
				change = true;
			}
		}
		
		if (data.getLifeid() != null) {
			if (null == lifeid || !lifeid.equals(data.getLifeid())) {
				lifeid = data.getLifeid();
				change = true;
			}
		}
		
		if (launchId != data.getLaunchId()) {
			launchId = data.getLaunchId();
			change = true;
		}
		
		if (launchSubId != data.getLaunchSubId()) {
			launchSubId = data.getLaunchSubId();
			change = true;
		}
		
		if (data.getGameVersion() != null) {
			if (null == gameVersion || !gameVersion.equals(data.getGameVersion())){
				gameVersion = data.getGameVersion();
				change = true;
			}
		}
		
		if (data.getAppVersion() != null) {
			if (null == appVersion || !appVersion.equals(data.getAppVersion())){
				appVersion = data.getAppVersion();
				change = true;
			}
		}
		
		// On Android clients the log key follows the incoming app key, and this is skipped when
		// that key is null. Otherwise only appId 1145 gets a fixed log key, and other non-Android
		// clients leave logKey untouched.
		if (data.isAndroid()) {
			if (data.getAppKey() != null) {
				if (null == logKey || !logKey.equals(data.getAppKey())){
					logKey = data.getAppKey();
					change = true;
				}
			}
		} else if (appId == 1145 && (logKey == null || !logKey.equals("YOUR_LOG_KEY"))){
			logKey = "YOUR_LOG_KEY";
			change = true;
		} 
		
		if (data.getOsName() != null) {
			if (osName == null || !osName.equals(data.getOsName())) {
				osName = data.getOsName();
				change = true;
			}
		}
		
		return change;
	}
	
	/**
	 * Treats a missing OS name as Android, and any name other than ios or ipados (compared without
	 * regard to case) is Android too, so exactly one of isAndroid and isIos is true. Example:
	 * iPadOS lowercases to ipados and gives false.
	 */
	public boolean isAndroid() {
		if (osName == null) {
			return true;
		}
		
		String lowerName = osName.toLowerCase();

		if (lowerName.equals("ios") || lowerName.equals("ipados")) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Mirrors isAndroid: null gives false, and only ios or ipados, in any case, gives true.
	 */
	public boolean isIos() {
		if (osName == null) {
			return false;
		}
		
		String lowerName = osName.toLowerCase();

		if (lowerName.equals("ios") || lowerName.equals("ipados")) {
			return true;
		} else {
			return false;
		}
	}
}
