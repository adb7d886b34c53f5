/*
 * Sorts resolved skill entries by their xuli field in ascending order, so the smallest value comes
 * first.
 */
package com.weldavan.game.battle.server;

import java.util.Comparator;

class ActionSkillXuliComparator implements Comparator<ServerBattle.ResSkillUnit> {
	@Override
	public int compare(ServerBattle.ResSkillUnit o1, ServerBattle.ResSkillUnit o2) {
		return o1.xuli-o2.xuli;
	}
}
