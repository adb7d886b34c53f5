/*
 * Holds a player's recovery records keyed by Integer, passing the loaded list to AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.record.PlayerRecovery;

import java.util.List;

public class PlayerRecoverySet extends AbstractSet<Integer, PlayerRecovery> {

	private static final long serialVersionUID = 1L;

	public PlayerRecoverySet(List<PlayerRecovery> list) {
		super(list);
	}

}
