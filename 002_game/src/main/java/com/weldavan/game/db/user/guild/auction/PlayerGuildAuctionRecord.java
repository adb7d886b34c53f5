/*
 * Holds one row of t_u_player_guild_auction_record: a goods id and a price for a player in a
 * guild, stamped with its creation time. The table key is id plus player_id, and guildId is an
 * ordinary column. It is a plain row bean that does not implement ISetItem, so it has no getKey or
 * init and builds no message.
 */
package com.weldavan.game.db.user.guild.auction;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;

/**
 * t_u_player_guild_auction_record - PlayerGuildAuctionRecord
 */
@DBTable("t_u_player_guild_auction_record")
public class PlayerGuildAuctionRecord {

	@DBColumn(value = "id", isKey = true)
	private int id;
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn(value = "guild_id")
	private int guildId;
	@DBColumn(value = "goods_id")
	private int goodsId;
	@DBColumn(value = "price")
	private int price;
	@DBColumn(value = "create_time")
	private Date createTime;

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

	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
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

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
