/*
 * Carries one t_u_player row as plain fields, each tied to its column by a DBColumn annotation,
 * with player_id as the key. The getters and setters do no checking or conversion. Null strings
 * and dates therefore pass through as stored, and the Date getters hand out the stored object
 * itself. isTest is the one method that derives anything, and it works from the userid, channel
 * and platform strings.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.user.IPlayer;

import java.util.Date;

/**
 * t_u_player - Player: one row per account and server, created by the create_player procedure.
 */
@DBTable("t_u_player")
public class Player implements IPlayer {

	/**
	 * This is the only column marked as a key.
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "account_id")
	private int accountId;

	@DBColumn(value = "num")
	private int num;

	@DBColumn(value = "userid")
	private String userid;

	@DBColumn(value = "channel")
	private String channel;

	@DBColumn(value = "platform")
	private String platform;

	@DBColumn(value = "account_code")
	private String accountCode;

	@DBColumn(value = "name")
	private String name;

	/**
	 * serverId and lastServerId are separate columns, each set on its own; neither setter touches
	 * the other.
	 */
	@DBColumn(value = "server_id")
	private int serverId;

	@DBColumn(value = "last_server_id")
	private int lastServerId;

	@DBColumn(value = "regist")
	private boolean regist;

	/**
	 * The Date fields hold the object they are given, so changing that object after a set or get
	 * also changes this row's value.
	 */
	@DBColumn(value = "create_time")
	private Date createTime;

	@DBColumn(value = "login_time")
	private Date loginTime;

	@DBColumn(value = "logout_time")
	private Date logoutTime;

	/**
	 * identity is kept as a byte, so only values from -128 to 127 can be held.
	 */
	@DBColumn(value = "identity")
	private byte identity;

	@DBColumn(value = "identity_name")
	private String identityName;

	@DBColumn(value = "unsubscribe")
	private int unsubscribe;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getAccountCode() {
		return accountCode;
	}

	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public int getLastServerId() {
		return lastServerId;
	}

	public void setLastServerId(int lastServerId) {
		this.lastServerId = lastServerId;
	}

	public boolean isRegist() {
		return regist;
	}

	public void setRegist(boolean regist) {
		this.regist = regist;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(Date loginTime) {
		this.loginTime = loginTime;
	}

	public Date getLogoutTime() {
		return logoutTime;
	}

	public void setLogoutTime(Date logoutTime) {
		this.logoutTime = logoutTime;
	}

	public byte getIdentity() {
		return identity;
	}

	public void setIdentity(byte identity) {
		this.identity = identity;
	}

	public String getIdentityName() {
		return identityName;
	}

	public void setIdentityName(String identityName) {
		this.identityName = identityName;
	}

	public int getUnsubscribe() {
		return unsubscribe;
	}

	public void setUnsubscribe(int unsubscribe) {
		this.unsubscribe = unsubscribe;
	}
	/**
	 * A test player has userid, channel and platform all "0", the same rule as ClientInfo.isTest().
	 */
	public boolean isTest() {
		// Calling equals on the literal makes a null field give false instead of throwing. All
		// three fields must be exactly "0", so " 0" or "00" does not count.
		return "0".equals(userid) && "0".equals(channel) && "0".equals(platform);
	}
}
