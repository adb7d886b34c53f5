/*
 * Holds guild auction goods in the AbstractSet container and adds a lookup by template id on top
 * of the keyed access.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.guild.auction.GuildAuctionGoods;

import java.util.List;

/**
 * 竞拍物品set
 *
 */
public class GuildAuctionGoodsSet extends AbstractSet<Integer, GuildAuctionGoods> {

	private static final long serialVersionUID = 1L;

	public GuildAuctionGoodsSet(List<GuildAuctionGoods> list) {
		super(list);
	}

	/**
	 * Linear scan over dataMap values that returns the first goods with this tid, or null; the
	 * isEmpty check only skips the loop.
	 */
	public GuildAuctionGoods getByTid(int tid) {
		if (!dataMap.isEmpty()) {
			for (GuildAuctionGoods data : dataMap.values()) {
				if (data.getTid() == tid) {
					return data;
				}
			}
		}

		return null;
	}

}
