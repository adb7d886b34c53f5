package com.weldavan.game.obj.other;

/**
 * A toner slot's player, state and stored rewards, as read in bulk by PlayerRolePracticeTonerDaoImpl.
 */
public class RolePracticeToner {

	private int playerId;
	private short state;
	private String rewards;

	public RolePracticeToner(int playerId, short state, String rewards) {
		this.playerId = playerId;
		this.state = state;
		this.rewards = rewards;
	}

	public int getPlayerId() {
		return playerId;
	}

	public String getRewards() {
		return rewards;
	}
}
