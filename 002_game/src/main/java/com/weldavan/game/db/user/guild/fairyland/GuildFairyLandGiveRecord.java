package com.weldavan.game.db.user.guild.fairyland;

/**
 * One seed gift between two players of a guild fairyland. PlayerFairyLand keeps them in its
 * give_record column as playerId_number_type_time.
 */
public class GuildFairyLandGiveRecord {

	/** 对方玩家ID */
	private int playerId;
	/** 数量 */
	private int number;
	/** 0赠送 1收到 */
	private int type;
	/** 时间(秒) */
	private int time;

	public GuildFairyLandGiveRecord() {
	}

	public GuildFairyLandGiveRecord(int playerId, int number, int type, int time) {
		this.playerId = playerId;
		this.number = number;
		this.type = type;
		this.time = time;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

}
