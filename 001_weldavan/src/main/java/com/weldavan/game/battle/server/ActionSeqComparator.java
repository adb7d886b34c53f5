/*
 * Orders battle units by attribute 3 in descending order, so the unit with the largest value sorts
 * first.
 */
package com.weldavan.game.battle.server;

import com.weldavan.game.battle.IBattleUnit;

import java.util.Comparator;

class ActionSeqComparator implements Comparator<IBattleUnit> {
	@Override
	public int compare(IBattleUnit o1, IBattleUnit o2) {
		return o2.attributes().getInt(3)-o1.attributes().getInt(3);
	}
}
