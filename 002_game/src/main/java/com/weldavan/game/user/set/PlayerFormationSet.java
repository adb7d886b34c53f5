/*
 * Holds a player's formation setups keyed by integer, and reports whether a unit instance sits in
 * any of them.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;

import java.util.List;

/**
 * 阵型设置表
 */
public class PlayerFormationSet extends AbstractSet<Integer, PlayerFormationUnit> {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	public PlayerFormationSet(List<PlayerFormationUnit> list) {
		super(list);
	}

	/**
	 * 当前instanceId是否设置在阵型中
	 * 
	 * @param instanceId
	 * @return
	 */
	public boolean isFormation(long instanceId) {
		// Stops at the first formation whose isFormation accepts the instance; an empty set gives
		// false.
		for (PlayerFormationUnit formation : this.values()) {
			if (formation.isFormation(instanceId)) {
				return true;
			}
		}
		return false;
	}
}
