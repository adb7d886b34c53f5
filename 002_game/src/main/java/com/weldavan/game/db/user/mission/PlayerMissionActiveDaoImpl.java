/*
 * Defines the SQL and row mapping for activity records, plus bulk resets of types 3 and 4 across
 * every player. Insert and update use named parameters filled from the record's properties. Select
 * and delete use positional parameters, whose order comes from the column and parameter methods
 * below.
 */
package com.weldavan.game.db.user.mission;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerMissionActiveDaoImpl extends BaseGameDaoImpl<PlayerMissionActive> {
	
	private static final PlayerMissionActiveDaoImpl DEFAULT = new PlayerMissionActiveDaoImpl();
	
	public static PlayerMissionActiveDaoImpl getDefault(){
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_mission_active` (`player_id`, `type`, `active`, `receives`, `update_time`)values(:playerId, :type, :active, :receives, :updateTime)";
		SQL_UPDATE = "update `t_u_player_mission_active` set `player_id`=:playerId, `type`=:type, `active`=:active, `receives`=:receives, `update_time`=:updateTime  where `player_id`=:playerId and `type`=:type";
		SQL_DELETE = "delete from `t_u_player_mission_active` where `player_id`= ? and `type`= ?";
		SQL_SELECT = "select * from `t_u_player_mission_active` where `player_id`=?";
		// Fills only the stored columns; receiveIds is left for the record's init to parse from
		// receives.
		this.rowMapper = new RowMapper<PlayerMissionActive>(){

			@Override
			public PlayerMissionActive mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				PlayerMissionActive obj = new PlayerMissionActive();
				obj.setPlayerId(resultSet.getInt("player_id"));
				obj.setType(resultSet.getShort("type"));
				obj.setActive(resultSet.getInt("active"));
				obj.setReceives(resultSet.getString("receives"));
				obj.setUpdateTime(resultSet.getTimestamp("update_time"));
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
		// The order must match the two placeholders in SQL_DELETE: player_id first, then type.
		return new String[]{"player_id", "type"};
	}

	@Override
	protected Object[] getDeleteParam(PlayerMissionActive data) {
		return new Object[]{data.getPlayerId(), data.getType()};
	}

	private void resetAll(short missionType) {
		String reset = "`active` = 0, `receives`= ''";
		// The type number is appended into the SQL text. For type 3 the statement reads "update
		// `<table>` set `active` = 0, `receives`= '' where `type`=3 and (active > 0 or
		// length(receives) > 0)", so rows that are already cleared are not rewritten.
		String condition = new StringBuilder().append(" where `type`=").append(missionType).append(" and (active > 0 or length(receives) > 0)").toString();
		this.getJdbcTemplate().execute(new StringBuilder().append("update `").append(this.getTableName()).append("` set ").append(reset).append(condition).toString());
		
	}
	
	public void resetDailyAll(){
		resetAll((short) 3);
	}
	
	public void resetWeekAll(){
		resetAll((short) 4);
	}
}
