/*
 * Defines the SQL and row mapping for t_u_player_time_limit_appear, where update and delete
 * identify a row by player_id plus id. Insert and update bind named parameters from the entity's
 * properties. Delete and select use positional parameters, whose columns and values come from the
 * getSelectColumns, getDeleteColumns and getDeleteParam overrides. clear and resetAll act on the
 * whole table for all players, not on one record.
 */
package com.weldavan.game.db.user.timelimit;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 玩家限时时装
 */
public class PlayerTimeLimitAppearDaoImpl extends BaseGameDaoImpl<PlayerTimeLimitAppear> {
	
	private static final PlayerTimeLimitAppearDaoImpl DEFAULL=new PlayerTimeLimitAppearDaoImpl();
	
	public static PlayerTimeLimitAppearDaoImpl getDefault(){
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_time_limit_appear` (`player_id`, `id`, `kind`, `type`, `update_time`, `trigger_count`)" +
				"values(:playerId, :id, :kind, :type, :updateTime, :triggerCount)";
		// The key columns are written back too, bound to the same values as the where clause, so
		// they stay unchanged.
		SQL_UPDATE = "update `t_u_player_time_limit_appear` set `player_id`=:playerId, `id`=:id, `kind`=:kind, `type`=:type, `update_time`=:updateTime, `trigger_count`=:triggerCount " + 
					" where `player_id`=:playerId and `id`=:id";		
		SQL_DELETE = "delete from `t_u_player_time_limit_appear` " +
					" where `player_id`= ? and `id`= ?";
		SQL_SELECT = "select * from `t_u_player_time_limit_appear` " + 
					" where `player_id`=?";
		rowMapper = new RowMapper<PlayerTimeLimitAppear>() {

			@Override
			public PlayerTimeLimitAppear mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerTimeLimitAppear obj = new PlayerTimeLimitAppear();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setId(rs.getInt("id"));
				obj.setKind(rs.getInt("kind"));
				obj.setType(rs.getInt("type"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setTriggerCount(rs.getInt("trigger_count"));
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
		return new String[]{"player_id", "id"};
	}

	@Override
	protected Object[] getDeleteParam(PlayerTimeLimitAppear data) {
		// Values must follow the order of getDeleteColumns and of the two ? marks in SQL_DELETE:
		// player id first, then id.
		return new Object[]{data.getPlayerId(), data.getId()};
	}
	

	public void clear() {
		this.truncate();
	}
	
	/**
	 * 删除类型为6、7、8、9的记录
	 */
	public void resetAll() {
		StringBuilder sql = new StringBuilder();
		// The type values are appended as literals, so the statement binds no parameters and
		// removes matching rows for every player at once.
		sql.append("delete from `").append(getTableName()).append("` where `type`=").append(6)
				.append(" or `type` = ").append(7)
				.append(" or `type`=").append(8)
				.append(" or `type`=").append(9);
		this.getJdbcTemplate().execute(sql.toString());
	}
	
}
