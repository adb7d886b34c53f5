/*
 * Holds PlayerCheat records in the AbstractSet container, keyed by Integer and built from the
 * loaded list.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.PlayerCheat;

import java.util.List;

/**
 * 作弊set
 *
 */
public class PlayerCheatSet extends AbstractSet<Integer, PlayerCheat> {

	private static final long serialVersionUID = 1L;

	public PlayerCheatSet(List<PlayerCheat> list) {
		super(list);
	}

}
