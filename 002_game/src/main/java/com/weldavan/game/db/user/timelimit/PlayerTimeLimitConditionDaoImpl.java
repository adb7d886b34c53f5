/*
 * Defines the SQL and row mapping for t_u_player_time_limit_condition, where update and delete
 * identify a row by player_id and type. Select fetches all of one player's rows by player_id. Each
 * row becomes a PlayerTimeLimitCondition holding its value, type and update time.
 */
package com.weldavan.game.db.user.timelimit;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 玩家限时触发条件
 */
public class PlayerTimeLimitConditionDaoImpl extends BaseGameDaoImpl<PlayerTimeLimitCondition> {
	
	private static final PlayerTimeLimitConditionDaoImpl DEFAULL=new PlayerTimeLimitConditionDaoImpl();
	
	public static PlayerTimeLimitConditionDaoImpl getDefault(){
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_time_limit_condition` (`player_id`, `value`, `type`, `update_time`)" +
				"values(:playerId, :value, :type, :updateTime)";
		SQL_UPDATE = "update `t_u_player_time_limit_condition` set `player_id`=:playerId, `value`=:value, `type`=:type, `update_time`=:updateTime " + 
					" where `player_id`=:playerId and `type`=:type";		
		SQL_DELETE = "delete from `t_u_player_time_limit_condition` " +
					" where `player_id`= ? and `type`= ?";
		SQL_SELECT = "select * from `t_u_player_time_limit_condition` " + 
					" where `player_id`=?";
		rowMapper = new RowMapper<PlayerTimeLimitCondition>() {

			@Override
			public PlayerTimeLimitCondition mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerTimeLimitCondition obj = new PlayerTimeLimitCondition();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setValue(rs.getInt("value"));
				obj.setType(rs.getInt("type"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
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
		return new String[]{"player_id","type"};
	}

	@Override
	protected Object[] getDeleteParam(PlayerTimeLimitCondition data) {
		// Order matters: player id, then type, matching getDeleteColumns and the two ? marks in
		// SQL_DELETE.
		return new Object[]{data.getPlayerId(),data.getType()};
	}
	
	public void clear() {
		this.truncate();
	}
	
	public void resetAll() {
		StringBuilder sql = new StringBuilder();
		// Removes, for every player, the rows with type 6, 16 or 19, the same types that
		// PlayerTimeLimitConditionProvider.reset clears from the cache. The values are literals,
		// so nothing is bound.
		sql.append("delete from `").append(getTableName()).append("` where `type`=").append(6)
				.append(" or `type`=").append(16)
				.append(" or `type`=").append(19);
		this.getJdbcTemplate().execute(sql.toString());
	}
}
