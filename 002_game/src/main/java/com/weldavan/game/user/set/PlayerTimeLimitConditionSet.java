/*
 * Conditions of a player's time-limited dungeons, keyed by Integer, passed straight to
 * AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.timelimit.PlayerTimeLimitCondition;

import java.util.List;

/**
 * 限时副本条件
 */
public class PlayerTimeLimitConditionSet extends AbstractSet<Integer, PlayerTimeLimitCondition> {

	private static final long serialVersionUID = 1L;

	public PlayerTimeLimitConditionSet(List<PlayerTimeLimitCondition> list) {
		super(list);
	}
}
