/*
 * Holds a player's practice addition records keyed by Integer, passing the loaded list to
 * AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.practice.PlayerRolePracticeAddtion;

import java.util.List;

public class PlayerRolePracticeAddtionSet extends AbstractSet<Integer, PlayerRolePracticeAddtion>{
	
	private static final long serialVersionUID = 1L;

	public PlayerRolePracticeAddtionSet(List<PlayerRolePracticeAddtion> list) {
		super(list);
	}

}
