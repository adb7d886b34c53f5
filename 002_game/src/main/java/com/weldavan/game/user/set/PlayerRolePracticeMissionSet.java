/*
 * Holds a player's practice mission records keyed by Integer, passing the loaded list to
 * AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.practice.PlayerRolePracticeMission;

import java.util.List;

public class PlayerRolePracticeMissionSet extends AbstractSet<Integer, PlayerRolePracticeMission>{
	
	private static final long serialVersionUID = 1L;

	public PlayerRolePracticeMissionSet(List<PlayerRolePracticeMission> list) {
		super(list);
	}

}
