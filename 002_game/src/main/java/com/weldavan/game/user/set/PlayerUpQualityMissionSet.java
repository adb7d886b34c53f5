/*
 * Holds PlayerUpQualityMission records in an AbstractSet keyed by Integer, and differs from the
 * parent only in serialising insertion.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.operatemission.upquality.PlayerUpQualityMission;

import java.util.List;

public class PlayerUpQualityMissionSet extends AbstractSet<Integer, PlayerUpQualityMission> {
	private static final long serialVersionUID = 1L;

	public PlayerUpQualityMissionSet(List<PlayerUpQualityMission> data) {
		super(data);
	}

	/**
	 * Put holds the dataMap monitor, so two puts cannot run at once; readers are excluded only if
	 * they also lock dataMap.
	 */
	@Override
	public void put(PlayerUpQualityMission t) {
		synchronized (dataMap) {
			super.put(t);
		}
	}
}
