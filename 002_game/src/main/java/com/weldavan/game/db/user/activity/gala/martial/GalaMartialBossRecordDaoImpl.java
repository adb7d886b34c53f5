/*
 * SQL and row mapping for the martial boss replay table, keyed by battle id. init fills in the
 * statements the base DAO runs. Insert and update use named parameters, and select and delete take
 * one positional id. queryMax gives the highest stored id.
 */
package com.weldavan.game.db.user.activity.gala.martial;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GalaMartialBossRecordDaoImpl extends BaseGameDaoImpl<GalaMartialBossRecord> {

	private static final GalaMartialBossRecordDaoImpl DEFAULT = new GalaMartialBossRecordDaoImpl();

	public static GalaMartialBossRecordDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_gala_martial_boss_record` (`id`, `type`, `begin_data`, `round_data`, `result_data`, `update_time`)"
				+ "values(:id, :type, :beginData, :roundData, :resultData, :updateTime)";
		SQL_UPDATE = "update `t_u_gala_martial_boss_record` set `id`=:id, `type`=:type, `begin_data`=:beginData, `round_data`=:roundData, "
				+ "`result_data`=:resultData, `update_time`=:updateTime  where `id`=:id";
		SQL_DELETE = "delete from `t_u_gala_martial_boss_record` where `id`= ?";
		SQL_SELECT = "select * from `t_u_gala_martial_boss_record` where `id`=?";

		rowMapper = new RowMapper<GalaMartialBossRecord>() {
			@Override
			public GalaMartialBossRecord mapRow(ResultSet rs, int rowNum) throws SQLException {
				GalaMartialBossRecord obj = new GalaMartialBossRecord();
				obj.setId(rs.getInt("id"));
				// getByte gives 0 for a NULL column, which isServer reads as not a server battle.
				obj.setType(rs.getByte("type"));
				// getBytes gives null for a NULL column, and copy keeps it null.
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
		return new String[] { "id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}

	@Override
	protected Object getDeleteParam(GalaMartialBossRecord data) {
		return data.getId();
	}

	/** 最大ID */
	public int queryMax() {
		// Reads only stored rows, so a record still waiting in the write queue for its insert is
		// not counted.
		return queryMax("id");
	}
}
