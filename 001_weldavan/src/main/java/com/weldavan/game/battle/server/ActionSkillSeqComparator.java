/*
 * Sorts resolved skill entries by their unit's attribute 3 in descending order: values 7 and 2
 * order as 7, then 2.
 */
package com.weldavan.game.battle.server;

import java.util.Comparator;

class ActionSkillSeqComparator implements Comparator<ServerBattle.ResSkillUnit> {
	@Override
	public int compare(ServerBattle.ResSkillUnit o1, ServerBattle.ResSkillUnit o2) {
		return o2.unit.attributes().getInt(3)-o1.unit.attributes().getInt(3);
	}
}
