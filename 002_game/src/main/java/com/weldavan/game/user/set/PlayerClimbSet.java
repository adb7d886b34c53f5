package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.battle.PlayerClimb;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a player's climb entries in the AbstractSet container, keyed by Byte, and lists the climb
 * ids that are set.
 */
public class PlayerClimbSet extends AbstractSet<Byte, PlayerClimb> {

	private static final long serialVersionUID = 1L;

	public PlayerClimbSet(List<PlayerClimb> list) {
		super(list);
	}
	
	public List<Integer> getHangupClimbIds(){
		List<Integer> list = new ArrayList<Integer>();
		
		// Collects climb ids greater than zero in map iteration order; entries with 0 or a
		// negative id are skipped.
		for (PlayerClimb playerClimb : dataMap.values()) {
			if (playerClimb.getClimbId()>0) {
				list.add(playerClimb.getClimbId());
			}
		}
		
		return list;
	}

}
