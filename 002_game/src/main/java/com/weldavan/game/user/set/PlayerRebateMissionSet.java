/*
 * Stores a player's rebate missions keyed by Integer as AbstractSet does, but adds each mission
 * while holding the lock on dataMap.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.operatemission.rebate.PlayerRebateMission;

import java.util.List;

public class PlayerRebateMissionSet extends AbstractSet<Integer, PlayerRebateMission> {

	private static final long serialVersionUID = 1L;

	public PlayerRebateMissionSet(List<PlayerRebateMission> data) {
		super(data);
	}

	/**
	 * 加锁放入任务
	 */
	@Override
	public void put(PlayerRebateMission playerMission) {
		// The lock shuts out only code that also synchronizes on this same dataMap object; other
		// inherited methods are not wrapped here.
		synchronized (dataMap) {
			super.put(playerMission);
		}

	}

}
