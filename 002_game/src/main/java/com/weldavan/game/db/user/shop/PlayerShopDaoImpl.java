/*
 * Provides the SQL and row mapping that the base DAO uses for player shop records in
 * t_u_player_shop, keyed by the pair of player id and shop id. Selects load every shop row of one
 * player, deletes target one player-and-shop pair, and resetAll zeroes flush_num for all players
 * in one statement.
 */
package com.weldavan.game.db.user.shop;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 玩家商店DB操作
 *
 */
public class PlayerShopDaoImpl extends BaseGameDaoImpl<PlayerShop> {

	private static final PlayerShopDaoImpl DEFAULL = new PlayerShopDaoImpl();

	public static PlayerShopDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_player_shop` (`player_id`, `shop_id`, `goodss`, `next_flush_time`, `flush_num`, `update_time`, `season_time`)values(:playerId, :shopId, :goodss, :nextFlushTime, :flushNum, :updateTime, :seasonTime)";
		SQL_UPDATE = "update `t_u_player_shop` set `player_id`=:playerId, `shop_id`=:shopId, `goodss`=:goodss, `next_flush_time`=:nextFlushTime, `flush_num`=:flushNum, `update_time`=:updateTime, `season_time`=:seasonTime  where `player_id`=:playerId and `shop_id`=:shopId";
		// The two placeholders are filled in the order getDeleteParam gives, player id then shop
		// id, matching getDeleteColumns.
		SQL_DELETE = "delete from `t_u_player_shop` where `player_id`= ? and `shop_id`= ?";
		// Filtered by player id only, the single column named by getSelectColumns.
		SQL_SELECT = "select * from `t_u_player_shop` where `player_id`=?";

		rowMapper = new RowMapper<PlayerShop>() {
			@Override
			public PlayerShop mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerShop obj = new PlayerShop();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setShopId(rs.getInt("shop_id"));
				obj.setGoodss(rs.getString("goodss"));
				obj.setNextFlushTime(rs.getTimestamp("next_flush_time"));
				obj.setFlushNum(rs.getInt("flush_num"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setSeasonTime(rs.getTimestamp("season_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[]{"player_id"};
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "shop_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerShop data) {
		return new Object[] { data.getPlayerId(), data.getShopId() };
	}

	/**
	 * 全部重置
	 */
	public void resetAll() {
		// Bulk update over every player's rows, run straight on the JDBC template rather than
		// through the queue. The where clause leaves rows already at 0 untouched.
		String sql = new StringBuilder("update `").append(getTableName()).append("` set `flush_num` = 0 where `flush_num` > 0").toString();
		getJdbcTemplate().execute(sql);
	}

}
