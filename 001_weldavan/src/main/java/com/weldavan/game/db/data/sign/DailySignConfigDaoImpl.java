/*
 * Reads every row of t_s_daily_sign into DailySignConfig objects; init sets the query and a row
 * mapper that copies the four columns by name.
 */
package com.weldavan.game.db.data.sign;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class DailySignConfigDaoImpl extends BaseDataDaoImpl<DailySignConfig> {
	private static final DailySignConfigDaoImpl DEFAULT = new DailySignConfigDaoImpl();

	public static DailySignConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_daily_sign`";
		rowMapper = new RowMapper<DailySignConfig>() {
			@Override
			public DailySignConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				DailySignConfig obj = new DailySignConfig();
				// By JDBC rules a SQL NULL in an int column arrives as 0, and in rewards as null,
				// which check and init then receive.
				obj.setId(rs.getInt("id"));
				obj.setCycle(rs.getInt("cycle"));
				obj.setDay(rs.getInt("day"));
				obj.setRewards(rs.getString("rewards"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
