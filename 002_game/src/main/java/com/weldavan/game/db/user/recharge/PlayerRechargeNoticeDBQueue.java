/*
 * Provides the one shared queue for PlayerRechargeNotice records, backed by the shared
 * PlayerRechargeNoticeDaoImpl set in init.
 */
package com.weldavan.game.db.user.recharge;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * PlayerRechargeNoticeDBQueue
 * 
 *
 */
public class PlayerRechargeNoticeDBQueue extends AbstractDBQueue<PlayerRechargeNotice, PlayerRechargeNoticeDaoImpl> {
	private static final PlayerRechargeNoticeDBQueue DEFAULT = new PlayerRechargeNoticeDBQueue();

	public static PlayerRechargeNoticeDBQueue getDefault() {
		return DEFAULT;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.db.queue.AbstractDBQueue#init()
	 */
	@Override
	protected void init() {
		this.daoImpl = PlayerRechargeNoticeDaoImpl.getDefault();
	}

	@Override
	protected Object getCacheKey(PlayerRechargeNotice data) {
		// Returns the player id, not the notice's own id, as the cache key for a queued record.
		return data.getPlayerId();
	}
	
}
