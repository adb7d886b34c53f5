/*
 * Keyed set of a player's guild auction goods, with a price lookup and a way to empty the stored
 * entries.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.guild.auction.PlayerGuildAuctionGoods;

import java.util.List;

public class PlayerGuildAuctionGoodsSet extends AbstractSet<Integer, PlayerGuildAuctionGoods> {

	private static final long serialVersionUID = 1L;

	public PlayerGuildAuctionGoodsSet(List<PlayerGuildAuctionGoods> list) {
		super(list);
	}

	/**
	 * 获取当前价格
	 * 
	 * @param id
	 * @return
	 */
	public int getPrice(int id) {
		// An id that is not present yields price 0, so callers cannot tell a missing item from one
		// priced at zero.
		PlayerGuildAuctionGoods goods = get(id);
		if (goods != null) {
			return goods.getPrice();
		}
		return 0;
	}
	
	public void clear(){
		dataMap.clear();
	}
}
