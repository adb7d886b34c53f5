/*
 * Wraps a loaded list of PlayerTimeLimitGift records in the shared AbstractSet container keyed by
 * Integer, adding no behaviour of its own.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.timelimit.PlayerTimeLimitGift;

import java.util.List;

public class PlayerTimeLimitGiftSet extends AbstractSet<Integer, PlayerTimeLimitGift> {

	private static final long serialVersionUID = 1L;

	public PlayerTimeLimitGiftSet(List<PlayerTimeLimitGift> list) {
		super(list);
	}

}
