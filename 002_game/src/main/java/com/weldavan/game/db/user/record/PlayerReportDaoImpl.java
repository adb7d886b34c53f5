/*
 * Maps player report records (player id, target id, update time) to t_u_player_report. Insert and
 * update share one REPLACE INTO statement and isReplace returns true. In MySQL that statement adds
 * the row, or first removes a row clashing on a primary or unique key. Delete matches player_id
 * plus target_id, and select loads all of one player's rows.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerReportDaoImpl extends BaseGameDaoImpl<PlayerReport> {

	private static final PlayerReportDaoImpl DEFAULT = new PlayerReportDaoImpl();
	
	public static PlayerReportDaoImpl getDefault(){
		return DEFAULT;
	}

	protected void init() {
		SQL_INSERT = "replace into `t_u_player_report` (`player_id`, `target_id`, `update_time`)values(:playerId, :targetId, :updateTime)";
		SQL_UPDATE = "replace into `t_u_player_report` (`player_id`, `target_id`, `update_time`)values(:playerId, :targetId, :updateTime)";
		SQL_DELETE = "delete from `t_u_player_report` where `player_id`= ? and `target_id`= ?";
		SQL_SELECT = "select * from `t_u_player_report` where `player_id`=?";

		rowMapper = new RowMapper<PlayerReport>() {
			@Override
			public PlayerReport mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerReport obj = new PlayerReport();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setTargetId(rs.getInt("target_id"));
				// getTimestamp returns null for a SQL NULL, so a loaded updateTime can be null.
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}
	
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "target_id" };
	}

	/**
	 * 删除语句参数
	 * @param data
	 * @return
	 */
	@Override
	protected Object[] getDeleteParam(PlayerReport data) {
		return new Object[] {  data.getPlayerId(),  data.getTargetId() };
	}
	
	/**
	 * Tells the base DAO that writes for this table use REPLACE.
	 */
	protected boolean isReplace() {
		return true;
	}
}
