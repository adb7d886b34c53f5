/*
 * Supplies the SQL and row mapping for the mission table, where each row is one mission of one
 * player. A select filters on player_id only, so it returns all of that player's missions. Updates
 * and deletes match player_id and mission_id together. Two further queries act on the whole table.
 */
package com.weldavan.game.db.user.firstactivity;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

/**
 * 练习任务数据库实体操作类
 * 
 */
public class PlayerWholeMissionDaoImpl extends
		BaseGameDaoImpl<PlayerWholeMission> {

	private static final PlayerWholeMissionDaoImpl DEFAULT = new PlayerWholeMissionDaoImpl();

	/**
	 * @return PlayerWholeMissionDaoImpl.DEFAULT
	 */
	public static PlayerWholeMissionDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_whole_mission` (`player_id`, `mission_id`, `progress`, `status`, `create_time`, `update_time`)values(:playerId, :missionId, :progress, :status, :createTime, :updateTime)";
		SQL_UPDATE = "update `t_u_player_whole_mission` set `player_id`=:playerId, `mission_id`=:missionId, `progress`=:progress, `status`=:status, `create_time`=:createTime, `update_time`=:updateTime  where `player_id`=:playerId and `mission_id`=:missionId";
		// The two placeholders take player, then mission, the same order as getDeleteColumns and
		// getDeleteParam.
		SQL_DELETE = "delete from `t_u_player_whole_mission` where `player_id`= ? and `mission_id`= ?";
		SQL_SELECT = "select * from `t_u_player_whole_mission` where `player_id`=?";

		rowMapper = new RowMapper<PlayerWholeMission>() {
			@Override
			public PlayerWholeMission mapRow(ResultSet rs, int rowNum)
					throws SQLException {

				PlayerWholeMission obj = new PlayerWholeMission();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setMissionId(rs.getInt("mission_id"));
				obj.setProgress(rs.getInt("progress"));
				obj.setStatus(rs.getByte("status"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// Filtering on player_id alone lets one key query load a player's whole mission list.
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "mission_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerWholeMission data) {
		return new Object[] { data.getPlayerId(), data.getMissionId() };
	}

	/**
	 * 清表
	 */
	public void clear() {
		// Truncation removes the rows of every player, not just one.
		truncate();
	}

	/**
	 * 查询状态为0的任务
	 */
	public List<PlayerWholeMission> querySimpleList() {
		// There is no player filter, so the result holds status-0 rows of all players, read with
		// the same row mapper.
		String sql = new StringBuilder().append("select * from ")
				.append(getTableName()).append(" where `status` = 0")
				.toString();
		return queryListByOther(sql, rowMapper);
	}
}
