/*
 * Write queue for GuildAuction rows, bound to the GuildAuctionDaoImpl singleton and keyed by
 * auction id.
 */
package com.weldavan.game.db.user.guild.auction;

import com.weldavan.db.queue.AbstractDBQueue;

public class GuildAuctionDBQueue extends AbstractDBQueue<GuildAuction, GuildAuctionDaoImpl> {

	private static final GuildAuctionDBQueue DEFAULT = new GuildAuctionDBQueue();

	public static GuildAuctionDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.daoImpl = GuildAuctionDaoImpl.getDefault();
	}

	/**
	 * Queued entries are grouped by auction id, the same key that findByKey passes to
	 * tryFlushByKey.
	 */
	@Override
	protected Object getCacheKey(GuildAuction data) {
		return data.getId();
	}

}
