/*
 * Holds the SQL and row mapping for t_u_player_guild_auction_goods, where each player can own many
 * rows. Selects return all rows for one player, and updates and deletes match both id and
 * player_id. Beyond the base operations, it can read the largest id, load rows from a
 * comma-separated id list, and empty the table.
 */
package com.weldavan.game.db.user.guild.auction;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerGuildAuctionGoodsDaoImpl extends BaseGameDaoImpl<PlayerGuildAuctionGoods> {

	private static final PlayerGuildAuctionGoodsDaoImpl DEFAULL = new PlayerGuildAuctionGoodsDaoImpl();

	public static PlayerGuildAuctionGoodsDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		this.SQL_INSERT = new StringBuilder().append("insert into `t_u_player_guild_auction_goods` (")
				.append("`id`").append(", `player_id`").append(", `goods_id`").append(", `price`").append(", `update_time`")
				.append(")values(")
				.append(":id").append(", :playerId").append(", :goodsId").append(", :price").append(", :updateTime")
				.append(")").toString();

		// The WHERE clause uses both id and player_id, so an update cannot change a row that
		// belongs to another player.
		this.SQL_UPDATE = new StringBuilder().append("update `t_u_player_guild_auction_goods` set ")
				.append("`id`=:id").append(", `player_id`=:playerId").append(", `goods_id`=:goodsId").append(", `price`=:price").append(", `update_time`=:updateTime")
				.append("  where `id`=:id and `player_id`=:playerId").toString();

		// The two ? values are player_id then id, the same order as getDeleteColumns and
		// getDeleteParam.
		this.SQL_DELETE = new StringBuilder().append("delete from `t_u_player_guild_auction_goods` where `player_id`= ? and `id`= ?").toString();

		// Selects by player, so a key lookup returns all of one player's rows.
		this.SQL_SELECT = new StringBuilder().append("select * from `t_u_player_guild_auction_goods` where `player_id`=?").toString();

		this.rowMapper = new RowMapper<PlayerGuildAuctionGoods>() {
			@Override
			public PlayerGuildAuctionGoods mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerGuildAuctionGoods obj = new PlayerGuildAuctionGoods();
				obj.setId(rs.getInt("id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setGoodsId(rs.getInt("goods_id"));
				obj.setPrice(rs.getInt("price"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	/**
	 * Select key is player_id, matching SQL_SELECT.
	 */
	protected String[] getSelectColumns() {
		return new String[] {
			"player_id"
		};
	}

	protected String[] getDeleteColumns() {
		return new String[] {
			"player_id", "id"
		};
	}

	@Override
	protected Object[] getDeleteParam(PlayerGuildAuctionGoods data) {
		// Order must match the placeholders in SQL_DELETE: player id first, then id.
		return new Object[] {
			data.getPlayerId(), data.getId()
		};
	}
	
	public int queryMax() {
		return super.queryMax("id");
	}
	
	/**
	 * Template with one in(?) placeholder; queryListByIds replaces it with as many placeholders as
	 * there are ids.
	 */
	private String QUERY_SQL_BY_IDS = new StringBuilder().append("select * from `").append(getTableName()).append("` where id in(?)").toString();
	
	/**
	 * Splits on commas, trims each piece and binds it as a string. Example: "4, 7,9" gives the
	 * parameters "4", "7" and "9" and the clause in(?,?,?).
	 */
	public List<PlayerGuildAuctionGoods> queryListByIds(String ids) {
		String[] idArr = ids.split(",");
		Object[] params = new Object[idArr.length];
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < idArr.length; i++) {
			params[i] = idArr[i].trim();
			marks.append(i == 0 ? "?" : ",?");
		}
		return super.queryList(QUERY_SQL_BY_IDS.replace("in(?)", "in(" + marks + ")"), params);
	}
	
	/**
	 * Empties the table for every player.
	 */
	public void clear() {
		super.truncate();
	}
}
