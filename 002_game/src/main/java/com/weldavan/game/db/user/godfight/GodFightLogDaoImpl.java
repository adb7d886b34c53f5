/*
 * Maps log entries to the t_u_godfight_log table, keyed only by id. Select, update and delete all
 * match that single id column. The param column is read and written as a string.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GodFightLogDaoImpl extends BaseGameDaoImpl<GodFightLog> {

	private static final GodFightLogDaoImpl DEFAULL = new GodFightLogDaoImpl();

	public static GodFightLogDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {

		SQL_INSERT = "insert into `t_u_godfight_log` (`id`, `log_id`, `param`, `record_id`, `atk_id`, "
				+ "`def_id`, `create_time`)values(:id, :logId, :param, "
				+ ":recordId, :atkId, :defId, :createTime)";

		SQL_UPDATE = "update `t_u_godfight_log` set `id`=:id, `log_id`=:logId, `param`=:param, "
				+ "`record_id`=:recordId, `atk_id`=:atkId, `def_id`=:defId, `create_time`=:createTime  where `id`=:id";
		SQL_DELETE = "delete from `t_u_godfight_log` where `id`= ?";
		// Looks up by the log's own id, not by player, so each load returns at most the entry with
		// that id.
		SQL_SELECT = "select * from `t_u_godfight_log` where `id`=?";

		rowMapper = new RowMapper<GodFightLog>() {
			@Override
			public GodFightLog mapRow(ResultSet rs, int rowNum) throws SQLException {
				GodFightLog obj = new GodFightLog();
				obj.setId(rs.getInt("id"));
				obj.setLogId(rs.getInt("log_id"));
				obj.setParam(rs.getString("param"));
				obj.setRecordId(rs.getInt("record_id"));
				obj.setAtkId(rs.getInt("atk_id"));
				obj.setDefId(rs.getInt("def_id"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}

	@Override
	protected Object[] getDeleteParam(GodFightLog data) {
		// The single value matches the one placeholder in SQL_DELETE and the one column in
		// getDeleteColumns.
		return new Object[] { data.getId() };
	}

	public void clear() {
		// Truncates the whole log table.
		super.truncate();
	}
}
