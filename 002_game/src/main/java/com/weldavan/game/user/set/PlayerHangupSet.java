/*
 * Keyed set of a player's hang-up battle records, built by the AbstractSet base with Byte keys.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.battle.PlayerHangUp;

import java.util.List;

public class PlayerHangupSet extends AbstractSet<Byte, PlayerHangUp> {

	private static final long serialVersionUID = 1L;

	public PlayerHangupSet(List<PlayerHangUp> list) {
		super(list);
	}
	
}
