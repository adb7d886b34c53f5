/*
 * Shared write queue for player report targets, bound to the target DAO singleton by init. Queued
 * records are keyed by player id, matching the key PlayerReportTargetCache flushes before loading.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerReportTargetDBQueue extends AbstractDBQueue<PlayerReportTarget, PlayerReportTargetDaoImpl> {
	private static final PlayerReportTargetDBQueue DEFAULT = new PlayerReportTargetDBQueue();

	public static PlayerReportTargetDBQueue getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		this.daoImpl = PlayerReportTargetDaoImpl.getDefault();
	}
	
	@Override
	protected Object getCacheKey(PlayerReportTarget data) {
		return data.getPlayerId();
	}
}
