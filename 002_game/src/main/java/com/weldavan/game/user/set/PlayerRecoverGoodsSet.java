/*
 * Holds a player's recovered-goods records keyed by Integer, passing the loaded list to
 * AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.record.PlayerRecoverGoods;

import java.util.List;

public class PlayerRecoverGoodsSet extends AbstractSet<Integer, PlayerRecoverGoods> {

	private static final long serialVersionUID = 1L;

	public PlayerRecoverGoodsSet(List<PlayerRecoverGoods> list) {
		super(list);
	}

}
