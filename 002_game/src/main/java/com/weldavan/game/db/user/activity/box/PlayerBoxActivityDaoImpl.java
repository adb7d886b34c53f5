/*
 * Maps box-activity player rows to PlayerBoxActivity objects and back. init supplies the SQL texts
 * and the row mapper that the base DAO runs, and the overrides below name player_id as the key for
 * select and delete. Two further methods act on the rows of one activity id, one reading them and
 * one deleting them.
 */
package com.weldavan.game.db.user.activity.box;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerBoxActivityDaoImpl extends BaseGameDaoImpl<PlayerBoxActivity> {

	/** 默认实例 */
	private final static PlayerBoxActivityDaoImpl DEFAULT = new PlayerBoxActivityDaoImpl();

	/**
	 * 获取 PlayerBoxActivityDaoImpl 默认实例
	 * 
	 * @return 默认实例
	 */
	public static PlayerBoxActivityDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_box_activity` (`player_id`, `activity_id`, `status`, `missions`, `row_list`, `column_list`, `update_time`)"
				+ "values(:playerId, :activityId, :status, :missions, :rows, :columns, :updateTime)";
		// The update matches on player_id alone, so it overwrites a player's row whatever activity
		// id that row held.
		SQL_UPDATE = "update `t_u_player_box_activity` set `player_id`=:playerId, `activity_id`=:activityId, `status`=:status, `missions`=:missions, "
				+ "`row_list`=:rows, `column_list`=:columns, `update_time`=:updateTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_box_activity` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_box_activity` where `player_id`=?";

		// Reads each column into its setter; status comes back as a byte, and the three list
		// columns stay as raw strings.
		rowMapper = new RowMapper<PlayerBoxActivity>() {

			@Override
			public PlayerBoxActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerBoxActivity obj = new PlayerBoxActivity();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setActivityId(rs.getInt("activity_id"));
				obj.setStatus(rs.getByte("status"));
				obj.setMissions(rs.getString("missions"));
				obj.setRows(rs.getString("row_list"));
				obj.setColumns(rs.getString("column_list"));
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
	protected Object getDeleteParam(PlayerBoxActivity data) {
		return data.getPlayerId();
	}

	/**
	 * 活动的所有玩家数据
	 */
	public List<PlayerBoxActivity> queryActDatas(int activityId) {
		// Builds the query from getTableName instead of the fixed table name used in init.
		return queryList("select * from `" + getTableName() + "` where `activity_id` = ?", activityId);
	}

	/**
	 * Removes all rows of one activity in a single statement, outside the write queue.
	 */
	public void clear(int activityId) {
		// Runs straight on the JdbcTemplate, so it takes effect at once, while writes still
		// waiting in the DB queue are left as they are.
		getJdbcTemplate().update("delete from `" + getTableName() + "` where `activity_id` = ?", activityId);
	}
}
