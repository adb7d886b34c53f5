package com.weldavan.game.obj.other;

/**
 * A player id with its level, as read in bulk by PlayerInfoDaoImpl.queryAllLevelUsers.
 */
public class UserLevel {

	private int playerId;
	private short level;

	public UserLevel(int playerId, short level) {
		this.playerId = playerId;
		this.level = level;
	}
}
