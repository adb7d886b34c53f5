/*
 * Maps PlayerGalaExchange objects to the t_u_player_gala_exchange table, with insert, update,
 * delete and select keyed on player_id. It also offers clear, which removes all rows of one
 * activity.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerGalaExchangeDaoImpl extends BaseGameDaoImpl<PlayerGalaExchange> {

	/** 默认实例 */
	private final static PlayerGalaExchangeDaoImpl DEFAULT = new PlayerGalaExchangeDaoImpl();

	/**
	 * 获取 PlayerGalaExchangeDaoImpl 默认实例
	 * 
	 * @return 默认实例
	 */
	public static PlayerGalaExchangeDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_gala_exchange` (`player_id`, `activity_id`, `exchanges`, `update_time`)" 
				+ "values(:playerId, :activityId, :exchanges, :updateTime)";
		// The update matches on player_id alone, so a player has a single row and its activity_id
		// is overwritten on each update.
		SQL_UPDATE = "update `t_u_player_gala_exchange` set `player_id`=:playerId, `activity_id`=:activityId, `exchanges`=:exchanges, `update_time`=:updateTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_gala_exchange` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_gala_exchange` where `player_id`=?";

		// The exchanges column is copied as a raw string; PlayerGalaExchangeProvider.create calls
		// init() on the result afterwards.
		rowMapper = new RowMapper<PlayerGalaExchange>() {

			@Override
			public PlayerGalaExchange mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerGalaExchange obj = new PlayerGalaExchange();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setActivityId(rs.getInt("activity_id"));
				obj.setExchanges(rs.getString("exchanges"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected Object getDeleteParam(PlayerGalaExchange data) {
		return data.getPlayerId();
	}
	
	public void clear(int activityId){
		// Removes every player's row for the given activity in one statement.
		getJdbcTemplate().execute("delete from `" + getTableName() + "` where activity_id = " + activityId);
	}

}
