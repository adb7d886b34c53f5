/*
 * Supplies the SQL and row mapping for player missions keyed by player id and mission id, plus
 * bulk SQL resets of type 3 and type 4 missions for every player. Insert and update take named
 * parameters from the mission's properties. The positional select loads all of one player's rows,
 * and the positional delete takes the columns and values given below in matching order.
 */
package com.weldavan.game.db.user.mission;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerMissionDaoImpl extends BaseGameDaoImpl<PlayerMission> {

	private static final PlayerMissionDaoImpl DEFAULT = new PlayerMissionDaoImpl();
	
	public static PlayerMissionDaoImpl getDefault(){
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_mission` (`player_id`, `mission_id`, `current_id`, `type`, `process`, `status`, `finish_time`, `create_time`, `update_time`)values(:playerId, :missionId, :currentId, :type, :process, :status, :finishTime, :createTime, :updateTime)";
		// The where clause matches only on player_id and mission_id, so mission_id is the
		// per-player key, and current_id can move while the row stays the same.
		SQL_UPDATE = "update `t_u_player_mission` set `player_id`=:playerId, `mission_id`=:missionId, `current_id`=:currentId, `type`=:type, `process`=:process, `status`=:status, `finish_time`=:finishTime, `create_time`=:createTime, `update_time`=:updateTime  where `player_id`=:playerId and `mission_id`=:missionId";
		SQL_DELETE = "delete from `t_u_player_mission` where `player_id`= ? and `mission_id`= ?";
		SQL_SELECT = "select * from `t_u_player_mission` where `player_id`=?";
		this.rowMapper = new RowMapper<PlayerMission>(){

			@Override
			public PlayerMission mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				// Every column written by the insert is read back here, with type read as a short
				// and status as a byte.
				PlayerMission obj = new PlayerMission();
				obj.setPlayerId(resultSet.getInt("player_id"));
				obj.setMissionId(resultSet.getInt("mission_id"));
				obj.setCurrentId(resultSet.getInt("current_id"));
				obj.setType(resultSet.getShort("type"));
				obj.setProcess(resultSet.getInt("process"));
				obj.setStatus(resultSet.getByte("status"));
				obj.setFinishTime(resultSet.getTimestamp("finish_time"));
				obj.setCreateTime(resultSet.getTimestamp("create_time"));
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
		return new String[]{"player_id", "mission_id"};
	}

	@Override
	protected Object[] getDeleteParam(PlayerMission data) {
		// Values follow the order of getDeleteColumns: player id, then mission id.
		return new Object[]{data.getPlayerId(), data.getMissionId()};
	}
	
	/**
	 * Bulk reset of one type for all players: current_id goes back to mission_id, progress and
	 * status to 0. A row with mission_id 101 and current_id 105 ends with current_id 101. Rows
	 * already in that state are skipped.
	 */
	private void resetAll(short missionType) {
		String reset = "`current_id` = `mission_id`, `process`= 0, `status`= 0";
		// The missionType number is concatenated into the SQL text. For type 4 this gives "where
		// `type`=4 and (`mission_id` != `current_id` or `process`!= 0 or `status`!= 0)".
		String condition = new StringBuilder().append(" where `type`=").append(missionType).append(" and (`mission_id` != `current_id` or `process`!= 0 or `status`!= ").append(0).append(")").toString();
		this.getJdbcTemplate().execute(new StringBuilder().append("update `").append(this.getTableName()).append("` set ").append(reset).append(condition).toString());
		
	}
	
	public void resetDailyAll(){
		resetAll((short) 3);
	}
	
	public void resetWeekAll(){
		resetAll((short) 4);
	}
	
}
