/*
 * Holds a player's practice arcanum records keyed by Integer, passing the loaded list to
 * AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.practice.PlayerRolePracticeArcanum;

import java.util.List;

public class PlayerRolePracticeArcanumSet extends AbstractSet<Integer, PlayerRolePracticeArcanum>{
	
	private static final long serialVersionUID = 1L;

	public PlayerRolePracticeArcanumSet(List<PlayerRolePracticeArcanum> list) {
		super(list);
	}

}
