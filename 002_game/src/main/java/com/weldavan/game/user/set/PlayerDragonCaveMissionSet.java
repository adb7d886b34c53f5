/*
 * Holds a player's dragon-cave mission records keyed by integer, with all storage and lookup
 * inherited from AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.dragoncave.PlayerDragonCaveMission;

import java.util.List;

/**
 * 龙穴任务信息 
 */
public class PlayerDragonCaveMissionSet extends AbstractSet<Integer, PlayerDragonCaveMission> {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	public PlayerDragonCaveMissionSet(List<PlayerDragonCaveMission> list) {
		super(list);
	}

}
