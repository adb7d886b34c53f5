/*
 * Maps battle records to the t_u_battle_record table for the shared DAO base. init fills in a
 * named-parameter insert and update keyed by id, a positional select by id, and a row mapper that
 * copies the type, the three byte blobs and the update time. No delete statement is configured,
 * and the delete columns and parameters are null. queryMax supplies the highest stored id, which
 * the provider uses to start id generation.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class BattleRecordDaoImpl extends BaseGameDaoImpl<BattleRecord> {
	
	private static final BattleRecordDaoImpl DEFAULL = new BattleRecordDaoImpl();
	
	public static BattleRecordDaoImpl getDefault() {
		return DEFAULL;
	}
	
	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_battle_record` (`id`, `type`, `begin_data`, `round_data`, `result_data`, `update_time`)"
				+ "values(:id, :type, :beginData, :roundData, :resultData, :updateTime)";
		SQL_UPDATE = "update `t_u_battle_record` set `id`=:id, `type`=:type, `begin_data`=:beginData, `round_data`=:roundData, `result_data`=:resultData, "
				+ "`update_time`=:updateTime  where `id`=:id";
		SQL_DELETE = "";
		SQL_SELECT = "select * from `t_u_battle_record` where `id`=?";
		rowMapper = new RowMapper<BattleRecord>(){
			public BattleRecord mapRow(ResultSet rs, int rowNum) throws SQLException {
				BattleRecord obj = new BattleRecord();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				obj.setBeginData(rs.getBytes("begin_data"));
				obj.setRoundData(rs.getBytes("round_data"));
				obj.setResultData(rs.getBytes("result_data"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[]{"id"};
	}

	@Override
	protected String[] getDeleteColumns() {
		return null;
	}

	@Override
	protected Object[] getDeleteParam(BattleRecord data) {
		return null;
	}
	
	/**
	 * Passes the id column to the base query; BattleRecordProvider seeds its counter from this
	 * value, so new ids start one above the largest stored id.
	 */
	public int queryMax() {
		return super.queryMax("id");
	}
	
}
