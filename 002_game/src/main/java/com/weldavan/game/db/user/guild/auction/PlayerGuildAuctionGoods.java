/*
 * Holds one row of t_u_player_guild_auction_goods: a goods id and a price tied to a player under
 * an id, with an update time. The table key is id plus player_id, while getKey returns id alone,
 * so entries in one player's set are told apart by that id. init does nothing, because no field is
 * derived from another after loading.
 */
package com.weldavan.game.db.user.guild.auction;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_guild_auction_goods - PlayerGuildAuctionGoods
 */
@DBTable("t_u_player_guild_auction_goods")
public class PlayerGuildAuctionGoods implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "id", isKey = true)
	private int id;
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn(value = "goods_id")
	private int goodsId;
	@DBColumn(value = "price")
	private int price;
	@DBColumn(value = "update_time")
	private Date updateTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public Integer getKey() {
		return id;
	}

	@Override
	public void init() {
	}

}
