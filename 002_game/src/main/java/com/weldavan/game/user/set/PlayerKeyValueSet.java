/*
 * Keyed set of a player's key/value records, built by the AbstractSet base with Integer keys; adds
 * no members.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.record.PlayerKeyValue;

import java.util.List;

/**
 * 玩家键值对
 */
public class PlayerKeyValueSet extends AbstractSet<Integer, PlayerKeyValue> {

	private static final long serialVersionUID = 1L;

	public PlayerKeyValueSet(List<PlayerKeyValue> list) {
		super(list);
	}
	
}
