/*
 * Keyed set of a player's item records, built by the AbstractSet base with Integer keys; adds no
 * members.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.goods.PlayerGoods;

import java.util.List;

/**
 * 玩家道具数据
 */
public class PlayerGoodsSet extends AbstractSet<Integer, PlayerGoods> {

	private static final long serialVersionUID = 1L;

	public PlayerGoodsSet(List<PlayerGoods> list) {
		super(list);
	}
	
}
