/*
 * Holds a player's arena missions in the AbstractSet container and filters them by their byte
 * type.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.arena.PlayerArenaMission;

import java.util.ArrayList;
import java.util.List;

public class PlayerArenaMissionSet extends AbstractSet<Integer, PlayerArenaMission> {

	private static final long serialVersionUID = 1L;

	public PlayerArenaMissionSet(List<PlayerArenaMission> list) {
		super(list);
	}
	
	public List<PlayerArenaMission> getPlayerArenaMissions(byte type) {
		// Returns a new list of the missions whose type equals the argument, in map iteration
		// order; the list is empty when none match.
		List<PlayerArenaMission> list = new ArrayList<>();
		for (PlayerArenaMission mission : this.dataMap.values()) {
			if (mission.getType() == type ) {
				list.add(mission);
			}
		}
		return list;
	}

}
