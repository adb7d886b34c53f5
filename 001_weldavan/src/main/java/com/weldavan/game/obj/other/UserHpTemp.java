/*
 * Immutable, serializable snapshot of a player's id, health and power; every field is final and
 * set once by the constructor, with health an int and power a long.
 */
package com.weldavan.game.obj.other;

import java.io.Serializable;

public class UserHpTemp implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 人物id */
	private final int playerId;
	/** 血量 */
	private final int hp;
	/** 战力 */
	private final long power;
	
	public UserHpTemp(int playerId, int hp, long power) {
		super();
		this.playerId = playerId;
		this.hp = hp;
		this.power = power;
	}

	public int getPlayerId() {
		return playerId;
	}

	public int getHp() {
		return hp;
	}

	public long getPower() {
		return power;
	}
	
	
}
