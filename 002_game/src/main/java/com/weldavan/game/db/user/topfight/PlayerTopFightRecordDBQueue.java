/*
 * Shared write queue for PlayerTopFightRecord rows, backed by PlayerTopFightRecordDaoImpl. Records
 * are grouped by player id, so a flush by player key covers all of that player's queued records.
 */
package com.weldavan.game.db.user.topfight;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerTopFightRecordDBQueue extends AbstractDBQueue<PlayerTopFightRecord, PlayerTopFightRecordDaoImpl> {

	private static final PlayerTopFightRecordDBQueue DEFAULT = new PlayerTopFightRecordDBQueue();

	public static PlayerTopFightRecordDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		daoImpl = PlayerTopFightRecordDaoImpl.getDefault();
	}

	/**
	 * Player id rather than record id, which matches the player id that
	 * PlayerTopFightRecordCache.findByKey passes to tryFlushByKey.
	 */
	@Override
	protected Object getCacheKey(PlayerTopFightRecord data) {
		return data.getPlayerId();
	}

}
