/*
 * Binds the single shared queue for PlayerUpQualityMission rows to the shared
 * PlayerUpQualityMissionDaoImpl, through which the provider's inserts, updates, deletes and
 * per-player loads go.
 */
package com.weldavan.game.db.user.operatemission.upquality;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerUpQualityMissionDBQueue extends
		AbstractDBQueue<PlayerUpQualityMission, PlayerUpQualityMissionDaoImpl> {

	private static final PlayerUpQualityMissionDBQueue DEFAULT = new PlayerUpQualityMissionDBQueue();

	public static PlayerUpQualityMissionDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerUpQualityMissionDaoImpl.getDefault();
	}

}
