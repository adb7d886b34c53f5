/*
 * Singleton write queue for `PlayerHaotianMission` rows, wired to the singleton
 * `PlayerHaotianMissionDaoImpl`.
 */
package com.weldavan.game.db.user.haotian;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerHaotianMissionDBQueue extends AbstractDBQueue<PlayerHaotianMission, PlayerHaotianMissionDaoImpl> {

	private static final PlayerHaotianMissionDBQueue DEFAULT = new PlayerHaotianMissionDBQueue();
	public static PlayerHaotianMissionDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = PlayerHaotianMissionDaoImpl.getDefault();		
	}

}
