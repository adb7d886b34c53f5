package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.recharge.PlayerContract;

import java.util.List;

/**
 * Holds PlayerContract records in the AbstractSet container, keyed by Integer and built from the
 * loaded list.
 */
public class PlayerContractSet extends AbstractSet<Integer, PlayerContract> {

	private static final long serialVersionUID = 1L;

	public PlayerContractSet(List<PlayerContract> list) {
		super(list);
	}

}
