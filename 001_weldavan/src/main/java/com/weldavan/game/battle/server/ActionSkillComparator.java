/*
 * Sorts skill entries by their unit's attribute 3, highest first; for example, 9 comes before 4.
 */
package com.weldavan.game.battle.server;

import java.util.Comparator;

public class ActionSkillComparator implements Comparator<SBSkillUnit> {
	@Override
	public int compare(SBSkillUnit o1, SBSkillUnit o2) {
		return o2.unit.attributes().getInt(3)-o1.unit.attributes().getInt(3);
	}
}
