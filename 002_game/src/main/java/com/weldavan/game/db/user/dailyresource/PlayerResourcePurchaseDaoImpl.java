/*
 * Holds the SQL for daily resource purchase rows, one per player and item id. It also has a bulk
 * reset that zeroes every row's purchase counts. The shared instance is reached through
 * getDefault.
 */
package com.weldavan.game.db.user.dailyresource;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 每日体力兑换
 *
 */
public class PlayerResourcePurchaseDaoImpl extends BaseGameDaoImpl<PlayerResourcePurchase> {

	private static final PlayerResourcePurchaseDaoImpl DEFAULL = new PlayerResourcePurchaseDaoImpl();

	public static PlayerResourcePurchaseDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		this.SQL_INSERT = "insert into `t_u_player_resource_purchase` (`player_id`, `id`, `number`, `vip_number`,"
				+ " `free_number`, `create_time`, `update_time`)values(:playerId, :id, :number, :vipNumber, :freeNumber,"
				+ " :createTime, :updateTime)";
		// Rows are matched on both player_id and id, so each item's counts are updated on their
		// own.
		this.SQL_UPDATE = "update `t_u_player_resource_purchase` set `player_id`=:playerId, `id`=:id, `number`=:number,"
				+ " `vip_number`=:vipNumber, `free_number`=:freeNumber, `create_time`=:createTime, `update_time`=:updateTime "
				+ " where `player_id`=:playerId and `id`=:id";
		this.SQL_DELETE = "";
		// Loads all rows of one player, one per item id.
		this.SQL_SELECT = "select * from `t_u_player_resource_purchase` where `player_id`=?";

		this.rowMapper = new RowMapper<PlayerResourcePurchase>() {
			@Override
			public PlayerResourcePurchase mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				PlayerResourcePurchase obj = new PlayerResourcePurchase();
				obj.setPlayerId(resultSet.getInt("player_id"));
				obj.setId(resultSet.getInt("id"));
				obj.setNumber(resultSet.getInt("number"));
				obj.setVipNumber(resultSet.getInt("vip_number"));
				obj.setFreeNumber(resultSet.getInt("free_number"));
				// Create and update times are read as timestamps. Counts are read as int, so a
				// null column yields 0.
				obj.setCreateTime(resultSet.getTimestamp("create_time"));
				obj.setUpdateTime(resultSet.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	protected String[] getDeleteColumns() {
		return null;
	}

	@Override
	protected Object[] getDeleteParam(PlayerResourcePurchase data) {
		return null;
	}

	/**
	 * 每天重置
	 */
	public void resetDaily() {
		// Zeroes the bought, vip and free counts for every player in one statement. The where
		// clause leaves rows already at zero untouched, and update_time is not changed.
		StringBuilder sql = new StringBuilder("update `").append(this.getTableName())
				.append("` set `number` = 0, `vip_number` = 0 ,`free_number` = 0 where `number` != 0 or `vip_number` != 0 or `free_number` != 0");
		getJdbcTemplate().execute(sql.toString());
	}

}
