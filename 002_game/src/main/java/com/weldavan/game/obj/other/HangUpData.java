package com.weldavan.game.obj.other;

/**
 * A player's stored hang-up data, as read in bulk by PlayerHangUpDaoImpl.
 */
public class HangUpData {

	private int playerId;
	private String data;

	public HangUpData(int playerId, String data) {
		this.playerId = playerId;
		this.data = data;
	}

	public int getPlayerId() {
		return playerId;
	}

	public String getData() {
		return data;
	}
}
