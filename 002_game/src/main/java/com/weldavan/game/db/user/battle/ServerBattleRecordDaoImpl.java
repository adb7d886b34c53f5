/*
 * Gives the shared game DAO base the SQL and row mapping for the replay table. Insert and update
 * use named parameters drawn from the record's properties, select takes one id, and the mapper
 * copies each column into a new record. The delete statement is empty, and the delete column and
 * parameter hooks return null.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 战斗录像
 * 
 */
public class ServerBattleRecordDaoImpl extends
		BaseGameDaoImpl<ServerBattleRecord> {

	/** 单例 */
	private static final ServerBattleRecordDaoImpl DEFAULL = new ServerBattleRecordDaoImpl();

	public static ServerBattleRecordDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_server_battle_record` (`id`, `begin_data`, `round_data`, `result_data`, `update_time`)values(:id, :beginData, :roundData, :resultData, :updateTime)";
		// Matches on id and writes every column back, id included.
		SQL_UPDATE = "update `t_u_server_battle_record` set `id`=:id, `begin_data`=:beginData, `round_data`=:roundData, `result_data`=:resultData, `update_time`=:updateTime  where `id`=:id";
		SQL_DELETE = "";
		// The single positional parameter lines up with the one column returned by
		// getSelectColumns.
		SQL_SELECT = "select * from `t_u_server_battle_record` where `id`=?";
		rowMapper = new RowMapper<ServerBattleRecord>() {
			@Override
			public ServerBattleRecord mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				ServerBattleRecord obj = new ServerBattleRecord();
				obj.setId(rs.getInt("id"));
				obj.setBeginData(rs.getBytes("begin_data"));
				obj.setRoundData(rs.getBytes("round_data"));
				obj.setResultData(rs.getBytes("result_data"));
				// The SQL timestamp is stored as the record's Date.
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};

	}

	protected String[] getSelectColumns() {
		return new String[] { "id" };
	}

	protected String[] getDeleteColumns() {
		return null;
	}

	@Override
	protected Object[] getDeleteParam(ServerBattleRecord data) {
		return null;
	}

	/**
	 * Passes the id column to the inherited queryMax, and the provider seeds its id counter from
	 * the result.
	 */
	public int queryMax(){
		return super.queryMax("id");
	}
}
