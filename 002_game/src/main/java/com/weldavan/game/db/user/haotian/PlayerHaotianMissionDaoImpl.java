/*
 * Spring JDBC DAO for `t_u_player_haotian_mission`, keyed by `player_id`, so each player has at
 * most one mission row. Besides the single-row statements, it offers `resetAll` to reset every row
 * to a start mission and `getAllMission` to list the rows whose state is 1.
 */
package com.weldavan.game.db.user.haotian;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.obj.other.HaoTianMission;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerHaotianMissionDaoImpl extends BaseGameDaoImpl<PlayerHaotianMission> {

	private static final PlayerHaotianMissionDaoImpl DEFAULL = new PlayerHaotianMissionDaoImpl();
	
	public static PlayerHaotianMissionDaoImpl getDefault() {
		return DEFAULL;
	}
	
	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_haotian_mission` (`player_id`, `mission_id`, `state`, `progress`, `update_time`)values(:playerId, :missionId, :state, :progress, :updateTime)";
		
		// The update matches on `player_id` alone, which keeps one mission row per player.
		SQL_UPDATE = "update `t_u_player_haotian_mission` set `player_id`=:playerId, `mission_id`=:missionId, `state`=:state, `progress`=:progress, `update_time`=:updateTime  where `player_id`=:playerId";
		
		SQL_DELETE = "delete from `t_u_player_haotian_mission` where `player_id`= ?";
		
		SQL_SELECT = "select * from `t_u_player_haotian_mission` where `player_id`=?";
		
		this.rowMapper = new RowMapper<PlayerHaotianMission>() {

			@Override
			public PlayerHaotianMission mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerHaotianMission obj = new PlayerHaotianMission();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setMissionId(rs.getInt("mission_id"));
				obj.setState(rs.getByte("state"));
				obj.setProgress(rs.getInt("progress"));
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
	protected Object[] getDeleteParam(PlayerHaotianMission data) {
		return new Object[]{data.getPlayerId()};
	}
	
	/**
	 * 重置任务
	 */
	public void resetAll(int initId) {
		// With an `initId` of 100, a row (state 1, mission 103, progress 5) becomes (0, 100, 0),
		// and a row already at (0, 100, 0) fails the `where` clause and is left untouched.
		String sql = new StringBuilder("update `").append(getTableName()).append("` set `state` = ")
				.append(0).append(" ,`mission_id` = ").append(initId).append(",progress = 0 where `state` != ")
				.append(0).append(" or `mission_id` !=").append(initId).append(" or progress != 0").toString();
		getJdbcTemplate().execute(sql);
	}
	
	/**
	 * 查询所有状态为1的任务
	 * 
	 * @return
	 */
	public List<HaoTianMission> getAllMission() {
		// Only rows with state 1 are returned, and the update time is not selected.
		String sql = new StringBuilder("select `player_id`, `mission_id`, `state`, `progress` from `").append(getTableName())
				.append("` where `state` = ").append(1).toString();
		RowMapper<HaoTianMission> rowMapper = new RowMapper<HaoTianMission>() {

			@Override
			public HaoTianMission mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Arguments go in the order player id, state as a short, progress, mission id,
				// which differs from the column order in the select.
				return new HaoTianMission(
						rs.getInt("player_id"), rs.getShort("state"),
						rs.getInt("progress"), rs.getInt("mission_id"));
			}
		};
		// The query runs through the base class helper with this local mapper in place of the
		// table's default mapper.
		return super.queryListByOther(sql, rowMapper);
	}
}
