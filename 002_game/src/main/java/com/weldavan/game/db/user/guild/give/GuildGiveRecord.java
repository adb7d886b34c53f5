package com.weldavan.game.db.user.guild.give;

/**
 * One gift toward a guild member's wish. GuildGive keeps them in its record column as
 * playerId_number_roleId_time.
 */
public class GuildGiveRecord {

	/** 赠送的玩家ID */
	private int playerId;
	/** 许愿的角色ID */
	private int roleId;
	/** 数量 */
	private int number;
	/** 时间(秒) */
	private int time;

	public GuildGiveRecord() {
	}

	public GuildGiveRecord(int playerId, int roleId, int number, int time) {
		this.playerId = playerId;
		this.roleId = roleId;
		this.number = number;
		this.time = time;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

}
