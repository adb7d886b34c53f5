package com.weldavan.game.obj.other;

/**
 * A player id with a stage (or plot) id, as read in bulk by the DAOs.
 */
public class PlayerStageInfo {

	private int playerId;
	private int stageId;

	public PlayerStageInfo(int playerId, int stageId) {
		this.playerId = playerId;
		this.stageId = stageId;
	}

	public int getPlayerId() {
		return playerId;
	}

	public int getStageId() {
		return stageId;
	}
}
