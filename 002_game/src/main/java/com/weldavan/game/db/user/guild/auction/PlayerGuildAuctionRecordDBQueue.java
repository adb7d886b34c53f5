/*
 * Write queue for PlayerGuildAuctionRecord rows, bound to the PlayerGuildAuctionRecordDaoImpl
 * singleton and keyed by player id, so one player's queued record writes are grouped together.
 */
package com.weldavan.game.db.user.guild.auction;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerGuildAuctionRecordDBQueue extends AbstractDBQueue<PlayerGuildAuctionRecord, PlayerGuildAuctionRecordDaoImpl> {

	private static final PlayerGuildAuctionRecordDBQueue DEFAULT = new PlayerGuildAuctionRecordDBQueue();

	public static PlayerGuildAuctionRecordDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.daoImpl = PlayerGuildAuctionRecordDaoImpl.getDefault();
	}
	
	@Override
	protected Object getCacheKey(PlayerGuildAuctionRecord data) {
		return data.getPlayerId();
	}

}
