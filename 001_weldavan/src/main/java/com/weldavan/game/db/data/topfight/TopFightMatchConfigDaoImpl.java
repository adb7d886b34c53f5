/*
 * Reads every row of t_s_fighttop_match into TopFightMatchConfig objects for
 * TopFightMatchConfigProvider. init() sets the inherited SQL_SELECT and rowMapper. The mapper
 * copies six integer columns, including the grade and match_grade pair the provider keys on.
 */
package com.weldavan.game.db.data.topfight;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class TopFightMatchConfigDaoImpl extends BaseDataDaoImpl<TopFightMatchConfig>{
	private static final TopFightMatchConfigDaoImpl DEFAULT = new TopFightMatchConfigDaoImpl();

	/**
	 * @return the default
	 */
	public static TopFightMatchConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@SuppressWarnings("unchecked")
	protected void init() {
		SQL_SELECT = "select * from `t_s_fighttop_match`";

		rowMapper = new RowMapper<TopFightMatchConfig>() {

			@Override
			public TopFightMatchConfig mapRow(ResultSet rs, int rowNum)throws SQLException {
				TopFightMatchConfig obj = new TopFightMatchConfig();

				// Under JDBC, getInt returns 0 for SQL NULL, so a NULL column loads as 0.
				obj.setId(rs.getInt("id"));
				obj.setGrade(rs.getInt("grade"));
				obj.setMatchGrade(rs.getInt("match_grade"));
				obj.setWinScore(rs.getInt("win_score"));
				obj.setFailScore(rs.getInt("fail_score"));
				obj.setDefendFailScore(rs.getInt("defend_fail_score"));

				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}

}
