/*
 * Keyed set of a player's god-fight dungeon records, built from the loaded list by the AbstractSet
 * base with Integer keys.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.godfight.PlayerGodFightMission;

import java.util.List;

/**
 * 神斗天下副本数据
 */
public class PlayerGodFightMissionSet extends AbstractSet<Integer, PlayerGodFightMission> {

	private static final long serialVersionUID = 1L;

	public PlayerGodFightMissionSet(List<PlayerGodFightMission> list) {
		super(list);
	}
	
}
