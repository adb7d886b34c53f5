/*
 * Describes one fighter in a continuous battle, adding a power value and a round number to the
 * type and formation kept by the base battle object.
 */
package com.weldavan.game.db.user.lianxu;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.obj.battle.AbstractBattleObject;

public class LianXuBattleObject extends AbstractBattleObject {
	/** 第几轮 */
	private int round;

	private long power;

	public LianXuBattleObject() {
	}

	/**
	 * Round is not set here and stays zero until setRound is called.
	 */
	public LianXuBattleObject(int type, long power, IBattleCubeFormation formation) {
		super(type, formation);
		this.power = power;
	}

	public int getRound() {
		return round;
	}

	public void setRound(int round) {
		this.round = round;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}

}
