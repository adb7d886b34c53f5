/*
 * Maps battle reports to table t_u_game_relic_report, with one row per report id holding three
 * sets of begin, round and result blobs. init supplies the SQL and row mapper for the base DAO,
 * and clear removes rows either wholesale or by group.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GameRelicReportDaoImpl extends BaseGameDaoImpl<GameRelicReport> {
	
	private static final GameRelicReportDaoImpl DEFAULL = new GameRelicReportDaoImpl();
	
	public static GameRelicReportDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_game_relic_report` (`id`, `group_id`, `begin_data`, `round_data`, `result_data`, `begin_data1`, `round_data1`, `result_data1`, `begin_data2`, `round_data2`, `result_data2`, `update_time`)" 
					+ "values(:id, :groupId, :beginData, :roundData, :resultData, :beginData1, :roundData1, :resultData1, :beginData2, :roundData2, :resultData2, :updateTime)";

		SQL_UPDATE = "update `t_u_game_relic_report` set `id`=:id, `group_id`=:groupId, `begin_data`=:beginData, `round_data`=:roundData, `result_data`=:resultData, `begin_data1`=:beginData1, `round_data1`=:roundData1, `result_data1`=:resultData1, `begin_data2`=:beginData2, `round_data2`=:roundData2, `result_data2`=:resultData2, `update_time`=:updateTime  where `id`=:id";

		SQL_DELETE = "delete from `t_u_game_relic_report` where `id`= ?";

		// Filters on id, the one column that getSelectColumns returns, so a select takes a single
		// key value.
		SQL_SELECT = "select * from `t_u_game_relic_report` where `id`=?";

		// Copies each blob column as raw bytes and update_time as a timestamp into a new
		// GameRelicReport.
		rowMapper = new RowMapper<GameRelicReport>() {
			@Override
			public GameRelicReport mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameRelicReport obj = new GameRelicReport();
				obj.setId(rs.getInt("id"));
				obj.setGroupId(rs.getInt("group_id"));
				obj.setBeginData(rs.getBytes("begin_data"));
				obj.setRoundData(rs.getBytes("round_data"));
				obj.setResultData(rs.getBytes("result_data"));
				obj.setBeginData1(rs.getBytes("begin_data1"));
				obj.setRoundData1(rs.getBytes("round_data1"));
				obj.setResultData1(rs.getBytes("result_data1"));
				obj.setBeginData2(rs.getBytes("begin_data2"));
				obj.setRoundData2(rs.getBytes("round_data2"));
				obj.setResultData2(rs.getBytes("result_data2"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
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
	protected Object[] getDeleteParam(GameRelicReport data) {
		return new Object[] { data.getId() };
	}
	
	public void clear() {
		// Empties the whole table through the base DAO's truncate, with no step through the DB
		// queue.
		super.truncate();
	}
	
	/**
	 * The group id is appended as digits, so group 3 gives delete from the table where `group_id`
	 * = 3, which runs at once on the JDBC template.
	 */
	public void clear(int groupId) {
		this.getJdbcTemplate().execute(
				new StringBuilder("delete from `").append(this.getTableName()).append("` where `group_id` = ")
						.append(groupId).toString());
	}

}
