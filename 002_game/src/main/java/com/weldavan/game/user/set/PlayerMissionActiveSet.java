/*
 * Keyed set of a player's mission activity records, built by the AbstractSet base with Short keys;
 * adds no members.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.mission.PlayerMissionActive;

import java.util.List;

/**
 * 玩家任务活跃度
 */
public class PlayerMissionActiveSet extends AbstractSet<Short, PlayerMissionActive> {

	private static final long serialVersionUID = 1L;

	public PlayerMissionActiveSet(List<PlayerMissionActive> list) {
		super(list);
	}
	
}
