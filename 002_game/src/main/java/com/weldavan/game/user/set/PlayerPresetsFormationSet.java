/*
 * Keyed set of a player's preset formation records, built by the AbstractSet base with Integer
 * keys; adds no members.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.PlayerPresetsFormation;

import java.util.List;

public class PlayerPresetsFormationSet extends AbstractSet<Integer, PlayerPresetsFormation> {

	private static final long serialVersionUID = 1L;

	public PlayerPresetsFormationSet(List<PlayerPresetsFormation> list) {
		super(list);
	}
	
}
