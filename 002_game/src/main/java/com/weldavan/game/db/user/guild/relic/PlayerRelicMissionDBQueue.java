/*
 * The shared write queue for mission rows. init binds it to the PlayerRelicMissionDaoImpl
 * singleton, and PlayerRelicMissionProvider sends its inserts, updates, deletes and flushes here.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * Write queue for player relic mission rows, backed by PlayerRelicMissionDaoImpl.
 */
public class PlayerRelicMissionDBQueue extends AbstractDBQueue<PlayerRelicMission, PlayerRelicMissionDaoImpl> {

	private static final PlayerRelicMissionDBQueue DEFAULT = new PlayerRelicMissionDBQueue();

	public static PlayerRelicMissionDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerRelicMissionDaoImpl.getDefault();
	}

}
