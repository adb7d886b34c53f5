/*
 * Pairs a battle unit with a boolean flag, both set by the constructor.
 */
package com.weldavan.game.battle.server;

import com.weldavan.game.battle.IBattleUnit;

public class SBSkillUnit {
	IBattleUnit unit;
	boolean flag;
	
	public SBSkillUnit(IBattleUnit unit, boolean flag) {
		this.unit = unit;
		this.flag = flag;
	}

}
