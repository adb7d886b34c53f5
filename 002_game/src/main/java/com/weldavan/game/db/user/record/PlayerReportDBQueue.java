/*
 * Shared write queue for player report records; init stores the report DAO as its daoImpl, and
 * queued records are keyed by player id.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerReportDBQueue extends AbstractDBQueue<PlayerReport, PlayerReportDaoImpl> {
	private static final PlayerReportDBQueue DEFAULT = new PlayerReportDBQueue();

	public static PlayerReportDBQueue getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		this.daoImpl = PlayerReportDaoImpl.getDefault();
	}
	
	@Override
	protected Object getCacheKey(PlayerReport data) {
		// Same Integer that PlayerReportCache passes to tryFlushByKey.
		return data.getPlayerId();
	}
}
