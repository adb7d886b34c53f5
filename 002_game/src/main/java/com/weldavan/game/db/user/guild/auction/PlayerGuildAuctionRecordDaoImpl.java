/*
 * Maps player guild auction records to the t_u_player_guild_auction_record table for the shared
 * base DAO. init fills in the insert, update, delete and select SQL plus a row mapper, and the
 * column and parameter hooks tell the base class how to bind them. Records are selected by
 * player_id alone and deleted by player_id plus id. One instance is shared through getDefault.
 */
package com.weldavan.game.db.user.guild.auction;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerGuildAuctionRecordDaoImpl extends BaseGameDaoImpl<PlayerGuildAuctionRecord> {
	
	private static final PlayerGuildAuctionRecordDaoImpl DEFAULT = new PlayerGuildAuctionRecordDaoImpl();
	
	public static PlayerGuildAuctionRecordDaoImpl getDefault(){
		return DEFAULT;
	}
	
	protected void init() {
		// 插入语句
		SQL_INSERT = "insert into `t_u_player_guild_auction_record` (`id`, `player_id`, `guild_id`, `goods_id`, `price`, `create_time`)" +
				"values(:id, :playerId, :guildId, :goodsId, :price, :createTime)";
		// 更新语句
		 SQL_UPDATE = "update `t_u_player_guild_auction_record` set " +
				"`id`=:id, `player_id`=:playerId, `guild_id`=:guildId, `goods_id`=:goodsId, `price`=:price, `create_time`=:createTime " +
				" where `id`=:id and `player_id`=:playerId";
		// 删除语句
		SQL_DELETE = "delete from `t_u_player_guild_auction_record` where `player_id`= ? and `id`= ?";
		// 查询语句
		SQL_SELECT = "select * from `t_u_player_guild_auction_record` where `player_id`=?";
		// 结果集
		rowMapper = new RowMapper<PlayerGuildAuctionRecord>() {
			@Override
			public PlayerGuildAuctionRecord mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerGuildAuctionRecord obj = new PlayerGuildAuctionRecord();
				// Each column is read by name, so the result does not depend on the column order
				// that select * returns.
				obj.setId(rs.getInt("id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setGuildId(rs.getInt("guild_id"));
				obj.setGoodsId(rs.getInt("goods_id"));
				obj.setPrice(rs.getInt("price"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		// 查询主键值
		return new String[] { "player_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerGuildAuctionRecord data) {
		// The order must match the placeholders in SQL_DELETE, player_id first and then id;
		// swapping them would bind each value to the other column.
		return new Object[]{data.getPlayerId(), data.getId()};
	}

	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "id" };
	}

	/**
	 * The base class returns the largest id now in the table.
	 */
	public int queryId() {
		return super.queryMax("id");
	}

	/**
	 * truncate empties the whole table for every player, not only one player's rows.
	 */
	public void clear() {
		super.truncate();
	}

}
