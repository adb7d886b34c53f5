/*
 * Write queue for GuildAuctionGoods rows, bound to the GuildAuctionGoodsDaoImpl singleton; unlike
 * the other queues here, it does not override getCacheKey.
 */
package com.weldavan.game.db.user.guild.auction;

import com.weldavan.db.queue.AbstractDBQueue;

public class GuildAuctionGoodsDBQueue extends AbstractDBQueue<GuildAuctionGoods, GuildAuctionGoodsDaoImpl> {

	private static final GuildAuctionGoodsDBQueue DEFAULT = new GuildAuctionGoodsDBQueue();

	public static GuildAuctionGoodsDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.daoImpl = GuildAuctionGoodsDaoImpl.getDefault();
	}
}
