/*
 * Keyed set of a player's mission records, built by the AbstractSet base with Integer keys; adds
 * no members.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.mission.PlayerMission;

import java.util.List;

/**
 * 玩家任务
 */
public class PlayerMissionSet extends AbstractSet<Integer, PlayerMission> {

	private static final long serialVersionUID = 1L;

	public PlayerMissionSet(List<PlayerMission> list) {
		super(list);
	}
	
}
