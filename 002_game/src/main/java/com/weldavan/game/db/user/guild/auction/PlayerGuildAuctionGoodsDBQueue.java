/*
 * Write queue for PlayerGuildAuctionGoods rows, bound to the PlayerGuildAuctionGoodsDaoImpl
 * singleton and keyed by player id, so one player's queued writes are grouped together.
 */
package com.weldavan.game.db.user.guild.auction;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerGuildAuctionGoodsDBQueue extends AbstractDBQueue<PlayerGuildAuctionGoods, PlayerGuildAuctionGoodsDaoImpl> {

	private static final PlayerGuildAuctionGoodsDBQueue DEFAULT = new PlayerGuildAuctionGoodsDBQueue();

	public static PlayerGuildAuctionGoodsDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.daoImpl = PlayerGuildAuctionGoodsDaoImpl.getDefault();
	}
	
	@Override
	protected Object getCacheKey(PlayerGuildAuctionGoods data) {
		return data.getPlayerId();
	}
}
