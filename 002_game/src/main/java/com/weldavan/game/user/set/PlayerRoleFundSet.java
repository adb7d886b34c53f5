/*
 * A player's role funds keyed by Byte; the loaded list goes straight to AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.fund.PlayerRoleFund;

import java.util.List;

/**
 * 角色基金集合
 */
public class PlayerRoleFundSet extends AbstractSet<Byte, PlayerRoleFund> {

	private static final long serialVersionUID = 1L;

	public PlayerRoleFundSet(List<PlayerRoleFund> list) {
		super(list);
	}

}
