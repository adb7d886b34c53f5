package com.weldavan.game.obj.other;

/**
 * A player id with its number of role records, as read in bulk by PlayerRoleRecordDaoImpl.
 */
public class UserRoleRecord {

	private int playerId;
	private int num;

	public UserRoleRecord(int playerId, int num) {
		this.playerId = playerId;
		this.num = num;
	}

	public int getPlayerId() {
		return playerId;
	}

	public int getNum() {
		return num;
	}
}
