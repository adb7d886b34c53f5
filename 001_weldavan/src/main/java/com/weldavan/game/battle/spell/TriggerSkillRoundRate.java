/*
 * Pairs a battle round number with a trigger rate; SpellTemplate.getTriggerSkillRoundArray returns
 * arrays of these from the config, and both values can be changed through setters.
 */
package com.weldavan.game.battle.spell;

import java.io.Serializable;

/**
 * 触发回合数与几率
 */
public class TriggerSkillRoundRate implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int round;
	private int rate;
	
	public TriggerSkillRoundRate(int round, int rate) {
		super();
		this.round = round;
		this.rate = rate;
	}

	public int getRound() {
		return round;
	}

	public void setRound(int round) {
		this.round = round;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}
}
