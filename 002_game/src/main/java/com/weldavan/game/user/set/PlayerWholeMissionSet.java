/*
 * Wraps the loaded PlayerWholeMission records in an AbstractSet keyed by Integer, adding no
 * behaviour of its own.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.firstactivity.PlayerWholeMission;

import java.util.List;

public class PlayerWholeMissionSet extends AbstractSet<Integer, PlayerWholeMission> {

	private static final long serialVersionUID = 1L;

	public PlayerWholeMissionSet(List<PlayerWholeMission> list) {
		super(list);
	}
	
}
