/*
 * Reads every row of `t_s_practice_journal_mission` and copies each column by name into a new
 * `PracticeJournalMissionConfig` through its setters, using a Spring RowMapper. Targets and
 * rewards stay raw text until the provider calls `init`. One shared instance is reached through
 * `getDefault`.
 */
package com.weldavan.game.db.data.practicemission;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 角色练习-任务
 * 
 **/
public class PracticeJournalMissionConfigDaoImpl extends BaseDataDaoImpl<PracticeJournalMissionConfig> {

	private static final PracticeJournalMissionConfigDaoImpl DEFAULT = new PracticeJournalMissionConfigDaoImpl();

	public static PracticeJournalMissionConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		// The query and mapper are stored in inherited fields that the base class's queries use.
		SQL_SELECT = "select * from `t_s_practice_journal_mission`";

		rowMapper = new RowMapper<PracticeJournalMissionConfig>() {

			@Override
			public PracticeJournalMissionConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				PracticeJournalMissionConfig obj = new PracticeJournalMissionConfig();
				obj.setId(rs.getInt("id"));
				// The type column is read as a byte to match the field's type.
				obj.setType(rs.getByte("type"));
				obj.setOpenId(rs.getInt("open_id"));
				obj.setBeforeId(rs.getInt("before_id"));
				obj.setTargets(rs.getString("targets"));
				obj.setRewards(rs.getString("rewards"));
				obj.setReceive(rs.getBoolean("receive"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}
}
