/*
 * Write queue for PlayerGodFightMission rows, reached through getDefault; init binds it to the
 * PlayerGodFightMissionDaoImpl singleton. PlayerGodFightMissionProvider sends its inserts, updates
 * and deletes through this queue.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerGodFightMissionDBQueue extends AbstractDBQueue<PlayerGodFightMission, PlayerGodFightMissionDaoImpl> {
	private static final PlayerGodFightMissionDBQueue DEFAULT = new PlayerGodFightMissionDBQueue();

	/**
	 * default
	 *
	 * @return the default
	 */
	public static PlayerGodFightMissionDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerGodFightMissionDaoImpl.getDefault();
	}
}
