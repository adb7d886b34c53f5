/*
 * Keyed set of a player's combined-attack records, built by the AbstractSet base with Integer
 * keys; adds no members.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.jointspell.PlayerJointSpell;

import java.util.List;

/**
 * 玩家合击
 */
public class PlayerJointSpellSet extends AbstractSet<Integer, PlayerJointSpell> {

	private static final long serialVersionUID = 1L;

	public PlayerJointSpellSet(List<PlayerJointSpell> list) {
		super(list);
	}
	
}
