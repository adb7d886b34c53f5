/*
 * Maps rows of t_u_player_time_limit_gear to PlayerTimeLimitGear objects, with the player id as
 * the only key. init fills the inherited SQL strings and the row mapper. Insert and update bind
 * named parameters from the object, while delete and select use positional placeholders whose
 * columns and values come from the overrides below. getDefault hands out one shared instance.
 */
package com.weldavan.game.db.user.timelimit;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerTimeLimitGearDaoImpl extends BaseGameDaoImpl<PlayerTimeLimitGear> {

	private static final PlayerTimeLimitGearDaoImpl DEFAULL = new PlayerTimeLimitGearDaoImpl();
	
	public static PlayerTimeLimitGearDaoImpl getDefault() {
		return DEFAULL;
	}
	
	@Override
	protected void init() {
		// The named parameter :fristGear feeds the first_gear column, and the mapper reads that
		// column back through setFristGear, so both spellings must stay in step.
		SQL_INSERT = "insert into `t_u_player_time_limit_gear` (`player_id`, `first_gear`, `gear`, `debase`, `first_types`, `update_time`)values(:playerId, :fristGear, :gear, :debase, :firstTypes, :updateTime)";
		// player_id is written back with the same value it is matched on in the where clause.
		SQL_UPDATE = "update `t_u_player_time_limit_gear` set `player_id`=:playerId, `first_gear`=:fristGear, `gear`=:gear, `debase`=:debase, `first_types`=:firstTypes, `update_time`=:updateTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_time_limit_gear` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_time_limit_gear` where `player_id`=?";
		rowMapper = new RowMapper<PlayerTimeLimitGear>() {
			
			@Override
			public PlayerTimeLimitGear mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerTimeLimitGear obj = new PlayerTimeLimitGear();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setFristGear(rs.getInt("first_gear"));
				obj.setGear(rs.getInt("gear"));
				obj.setDebase(rs.getBoolean("debase"));
				obj.setFirstTypes(rs.getString("first_types"));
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
		return new String[]{"player_id"};
	}
	
	@Override
	protected Object[] getDeleteParam(PlayerTimeLimitGear data){
		// There is a single value here, matching the one column in getDeleteColumns and the one
		// placeholder in SQL_DELETE.
		return new Object[]{data.getPlayerId()};
	}

}
