/*
 * Returns o2's attribute 3 minus o1's, so with values 10 and 4 the unit with 10 sorts first.
 */
package com.weldavan.game.battle.server;

import com.weldavan.game.battle.IBattleUnit;

import java.util.Comparator;

/**
 * 战斗单位按属性3排序（降序）
 */
public class ActionUnitComparator implements Comparator<IBattleUnit> {
	@Override
	public int compare(IBattleUnit o1, IBattleUnit o2) {
		return o2.attributes().getInt(3)-o1.attributes().getInt(3);
	}
}
