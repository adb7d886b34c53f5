/*
 * Keyed set of a player's monthly fund records, built by the AbstractSet base with Byte keys; adds
 * no members.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.monthfund.PlayerMonthFund;

import java.util.List;

/**
 * 玩家月基金实现
 * 
 */
public class PlayerMonthFundSet extends AbstractSet<Byte, PlayerMonthFund> {

	private static final long serialVersionUID = 1L;

	public PlayerMonthFundSet(List<PlayerMonthFund> data) {
		super(data);
	}
}
