/*
 * Reads the stage table with a select-all query. Each row becomes a StageDataConfig through a
 * Spring RowMapper that copies 23 columns by label through the setters. A single shared instance
 * is exposed through getDefault.
 */
package com.weldavan.game.db.data.stage;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class StageDataConfigDaoImpl extends BaseDataDaoImpl<StageDataConfig> {

	private static final StageDataConfigDaoImpl DEFAULT = new StageDataConfigDaoImpl();

	public static StageDataConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_stage_data`";
		// Under standard JDBC, getInt, getByte, getShort and getLong return 0 for SQL NULL, and
		// getString returns null. A missing number therefore loads as 0, not as an error.
		rowMapper = new RowMapper<StageDataConfig>() {
			@Override
			public StageDataConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				StageDataConfig obj = new StageDataConfig();
				obj.setId(rs.getInt("id"));
				obj.setStagename(rs.getString("stagename"));
				obj.setMapid(rs.getInt("mapid"));
				obj.setStageid(rs.getInt("stageid"));
				obj.setNpc(rs.getString("npc"));
				obj.setMoney(rs.getInt("money"));
				obj.setExp(rs.getInt("exp"));
				obj.setRoleExp(rs.getInt("role_exp"));
				// Because the query is select *, the column named drop, which is a reserved word
				// in MySQL, is never written into SQL; it is only read here by label.
				obj.setDrop(rs.getString("drop"));
				obj.setType(rs.getByte("type"));
				obj.setReqiureLevel(rs.getShort("reqiure_level"));
				obj.setHangupMoney(rs.getInt("hangup_money"));
				obj.setHangupExp(rs.getInt("hangup_exp"));
				obj.setHangupRoleExp(rs.getInt("hangup_role_exp"));
				obj.setHangupDrop(rs.getString("hangup_drop"));
				obj.setExperienceOnlineTime(rs.getInt("experience_online_time"));
				obj.setExperienceEventMax(rs.getInt("experience_event_max"));
				obj.setRecommendPower(rs.getLong("recommend_power"));
				obj.setPracticeId(rs.getInt("practice_id"));
				obj.setStateNum(rs.getInt("state_num"));
				obj.setStatePracticeId(rs.getInt("state_practice_id"));
				obj.setStatePracticeAdd(rs.getInt("state_practice_add"));
				obj.setEventType(rs.getInt("event_type"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
