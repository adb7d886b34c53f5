/*
 * Keyed set of a player's privilege goods records, built by the AbstractSet base with Integer
 * keys; adds no members.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.privilege.PlayerPrivilegeGoods;

import java.util.List;

public class PlayerPrivilegeGoodsSet extends AbstractSet<Integer, PlayerPrivilegeGoods> {

	private static final long serialVersionUID = 1L;

	public PlayerPrivilegeGoodsSet(List<PlayerPrivilegeGoods> list) {
		super(list);
	}
	
}
