/*
 * Holds the SQL and row mapping for t_u_guild_auction_goods. Inserts and updates bind every
 * GuildAuctionGoods property by name, and deletes remove one row by id. Selects return all of one
 * guild's items, which lets GuildAuctionGoodsProvider.create load a guild's set with a single
 * query on guild id. It also has helpers to read the largest id and to empty the table, which the
 * provider uses to seed its id counter and to reset.
 */
package com.weldavan.game.db.user.guild.auction;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildAuctionGoodsDaoImpl extends BaseGameDaoImpl<GuildAuctionGoods> {

	private static final GuildAuctionGoodsDaoImpl DEFAULL = new GuildAuctionGoodsDaoImpl();

	public static GuildAuctionGoodsDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		// There are thirteen columns and thirteen named placeholders in the same order; adding a
		// field to GuildAuctionGoods needs both lists and the row mapper changed.
		this.SQL_INSERT = new StringBuilder().append("insert into `t_u_guild_auction_goods` (")
				.append("`id`").append(", `tid`").append(", `aid`").append(", `gid`").append(", `guild_id`").append(", `goods_id`").append(", `cur_price`").append(", `cur_price_pid`").append(", `player_id`").append(", `end_time`").append(", `auction`").append(", `total_num`").append(", `create_time`")
				.append(")values(")
				.append(":id").append(", :tid").append(", :aid").append(", :gid").append(", :guildId").append(", :goodsId").append(", :curPrice").append(", :curPricePid").append(", :playerId").append(", :endTime").append(", :auction").append(", :totalNum").append(", :createTime")
				.append(")").toString();

		// Rewrites every column, id included, for the row whose id matches; the memory-only change
		// flag is not written.
		this.SQL_UPDATE = new StringBuilder().append("update `t_u_guild_auction_goods` set ")
				.append("`id`=:id").append(", `tid`=:tid").append(", `aid`=:aid").append(", `gid`=:gid").append(", `guild_id`=:guildId").append(", `goods_id`=:goodsId").append(", `cur_price`=:curPrice").append(", `cur_price_pid`=:curPricePid").append(", `player_id`=:playerId").append(", `end_time`=:endTime").append(", `auction`=:auction").append(", `total_num`=:totalNum").append(", `create_time`=:createTime")
				.append("  where `id`=:id").toString();

		this.SQL_DELETE = new StringBuilder().append("delete from `t_u_guild_auction_goods` where `id`= ?").toString();

		// Selects by guild rather than by id, so a key lookup returns a list of every item of that
		// guild.
		this.SQL_SELECT = new StringBuilder().append("select * from `t_u_guild_auction_goods` where `guild_id`=?").toString();

		// Reads every persisted column back; auction comes from a boolean column and both dates
		// from timestamps.
		this.rowMapper = new RowMapper<GuildAuctionGoods>() {
			@Override
			public GuildAuctionGoods mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildAuctionGoods obj = new GuildAuctionGoods();
				obj.setId(rs.getInt("id"));
				obj.setTid(rs.getInt("tid"));
				obj.setAid(rs.getInt("aid"));
				obj.setGid(rs.getInt("gid"));
				obj.setGuildId(rs.getInt("guild_id"));
				obj.setGoodsId(rs.getInt("goods_id"));
				obj.setCurPrice(rs.getInt("cur_price"));
				obj.setCurPricePid(rs.getInt("cur_price_pid"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setAuction(rs.getBoolean("auction"));
				obj.setTotalNum(rs.getInt("total_num"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}

	/**
	 * Select key is guild_id, matching the ? in SQL_SELECT.
	 */
	protected String[] getSelectColumns() {
		return new String[] {
			"guild_id"
		};
	}

	/**
	 * Delete key is id alone, so each delete removes at most one item.
	 */
	protected String[] getDeleteColumns() {
		return new String[] {
			"id"
		};
	}

	@Override
	protected Object[] getDeleteParam(GuildAuctionGoods data) {
		return new Object[] {
			data.getId()
		};
	}
	
	/**
	 * 查询最大ID
	 */
	public int queryId() {
		// Largest id currently in the table; GuildAuctionGoodsProvider uses it to seed its id
		// counter.
		return super.queryMax("id");
	}
	
	public void clear() {
		// Empties the whole table through the base truncate, for every guild at once.
		super.truncate();
	}
}
