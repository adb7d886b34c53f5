/*
 * Immutable, serializable record of one player's power together with powerTime, the moment that
 * value was recorded; every field is final and set once by the constructor.
 */
package com.weldavan.game.obj.other;

import java.io.Serializable;

public class UserPowerPojo implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 人物id */
	private final int playerId;
	/** 战力 */
	private final long power;
	/** 记录时间 */
	private final long powerTime;
	
	public UserPowerPojo(int playerId, long power, long powerTime) {
		super();
		this.playerId = playerId;
		this.power = power;
		this.powerTime = powerTime;
	}

	public int getPlayerId() {
		return playerId;
	}

	public long getPower() {
		return power;
	}

	public long getPowerTime() {
		return powerTime;
	}
	
}
