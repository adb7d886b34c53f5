/*
 * Concurrent keyed set of a player's growth fund records, built from the loaded list with Integer
 * keys; adds no members.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractConcurrentSet;
import com.weldavan.game.db.user.grow.PlayerGrowFund;

import java.util.List;

/**
 * 成长基金
 */
public class PlayerGrowFundSet extends AbstractConcurrentSet<Integer, PlayerGrowFund> {

	private static final long serialVersionUID = 1L;

	public PlayerGrowFundSet(List<PlayerGrowFund> list) {
		super(list);
	}

}
