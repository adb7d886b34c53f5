/*
 * Maps player report targets (player id, type, number, create time) to t_u_player_report_target.
 * Insert and update share one REPLACE INTO statement and isReplace returns true. In MySQL that
 * statement inserts the row, first removing any row that clashes on a primary or unique key.
 * Select loads all of one player's rows, and delete picks a row by player_id plus type.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerReportTargetDaoImpl extends BaseGameDaoImpl<PlayerReportTarget> {

	private static final PlayerReportTargetDaoImpl DEFAULL = new PlayerReportTargetDaoImpl();
	
	public static PlayerReportTargetDaoImpl getDefault(){
		return DEFAULL;
	}

	protected void init() {
		SQL_INSERT = "replace into `t_u_player_report_target` (`player_id`, `type`, `number`, `create_time`)values(:playerId, :type, :number, :createTime)";
		SQL_UPDATE = "replace into `t_u_player_report_target` (`player_id`, `type`, `number`, `create_time`)values(:playerId, :type, :number, :createTime)";
		// Type, not a separate id, tells one of a player's target rows from another when deleting.
		SQL_DELETE = "delete from `t_u_player_report_target` where `player_id`= ? and `type`= ?";
		SQL_SELECT = "select * from `t_u_player_report_target` where `player_id`=?";

		rowMapper = new RowMapper<PlayerReportTarget>() {
			@Override
			public PlayerReportTarget mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerReportTarget obj = new PlayerReportTarget();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setType(rs.getInt("type"));
				obj.setNumber(rs.getInt("number"));
				// A SQL NULL create_time loads as null through getTimestamp.
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}
	
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "type" };
	}

	/**
	 * 删除语句参数
	 * @param data
	 * @return
	 */
	@Override
	protected Object[] getDeleteParam(PlayerReportTarget data) {
		// Order must match the placeholders: player id, then type.
		return new Object[] {  data.getPlayerId(),  data.getType() };
	}
	
	protected boolean isReplace() {
		return true;
	}
}
