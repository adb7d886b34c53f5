/*
 * Supplies the SQL and row mapping for the recruit table, one row per player keyed by player_id,
 * through one shared instance. Selects and deletes filter on player_id alone.
 */
package com.weldavan.game.db.user.firstactivity;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerUnlimitRecruitDaoImpl extends
		BaseGameDaoImpl<PlayerUnlimitRecruit> {
	
	private static final PlayerUnlimitRecruitDaoImpl DEFAULL = new PlayerUnlimitRecruitDaoImpl();
	
	/**
	 * @return PlayerUnlimitRecruitDaoImpl.DEFAULL
	 */
	public static PlayerUnlimitRecruitDaoImpl getDefault() {
		return DEFAULL;
	}
	
	@Override
	protected void init() {
		// Named parameters follow the record's property names; the column values is backquoted
		// because VALUES is an SQL keyword.
		SQL_INSERT = "insert into `t_u_player_unlimit_recruit` (`player_id`, `values`, `update_time`, `create_time`)values(:playerId, :values, :updateTime, :createTime)";
		// create_time is written on every update, so the loaded value must stay on the object or
		// it is overwritten.
		SQL_UPDATE = "update `t_u_player_unlimit_recruit` set `player_id`=:playerId, `values`=:values, `update_time`=:updateTime, `create_time`=:createTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_unlimit_recruit` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_unlimit_recruit` where `player_id`=?";
		
		rowMapper = new RowMapper<PlayerUnlimitRecruit>(){
			@Override
			public PlayerUnlimitRecruit mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				
				PlayerUnlimitRecruit obj = new PlayerUnlimitRecruit();
				obj.setPlayerId(rs.getInt("player_id"));
				// Only the raw string is set here; items stays empty until init() parses it.
				obj.setValues(rs.getString("values"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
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
	protected Object getDeleteParam(PlayerUnlimitRecruit data) {
		// A single value, matching the single delete column.
		return data.getPlayerId();
	}
}
