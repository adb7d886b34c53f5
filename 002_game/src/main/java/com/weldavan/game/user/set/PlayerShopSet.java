/*
 * Holds a player's shop records keyed by Integer, passing the loaded list to AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.shop.PlayerShop;

import java.util.List;

public class PlayerShopSet extends AbstractSet<Integer, PlayerShop>{

	private static final long serialVersionUID = 1L;

	public PlayerShopSet(List<PlayerShop> list) {
		super(list);
	}
	
	

}
