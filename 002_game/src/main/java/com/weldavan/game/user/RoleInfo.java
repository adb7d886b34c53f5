/*
 * A mutable bean holding one role's player, server and account ids, name, level, icon and frame in
 * use, and unsubscribe number, with a plain getter and setter per field and no checks on any
 * value.
 */
package com.weldavan.game.user;

/**
 * A role as SDKRoleManager sends it to the platform server, as JSON.
 */
public class RoleInfo {

	private int playerId;
	private int serverId;
	private int accountId;
	private String name;
	/**
	 * Level is a short, so it holds at most 32767, and setLevel takes a short, which leaves any
	 * narrowing to the caller.
	 */
	private short level;
	private int useIcon;
	private int useFrame;
	/** 注销编号, 0 for a live role */
	private int unsubscribe;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public int getUseIcon() {
		return useIcon;
	}

	public void setUseIcon(int useIcon) {
		this.useIcon = useIcon;
	}

	public int getUseFrame() {
		return useFrame;
	}

	public void setUseFrame(int useFrame) {
		this.useFrame = useFrame;
	}

	public int getUnsubscribe() {
		return unsubscribe;
	}

	public void setUnsubscribe(int unsubscribe) {
		this.unsubscribe = unsubscribe;
	}
}
