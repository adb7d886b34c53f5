/*
 * Reads the t_s_weekend_carnival table into WeekendCarnivalConfig objects through one shared
 * instance. It sets the inherited select statement and a row mapper in init.
 */
package com.weldavan.game.db.data.weekend;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WeekendCarnivalConfigDaoImpl extends BaseDataDaoImpl<WeekendCarnivalConfig> {

	private final static WeekendCarnivalConfigDaoImpl DEFAULT = new WeekendCarnivalConfigDaoImpl();
	public static WeekendCarnivalConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {

		SQL_SELECT = "select * from `t_s_weekend_carnival`";
		rowMapper = new RowMapper<WeekendCarnivalConfig>() {
			@Override
			public WeekendCarnivalConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				WeekendCarnivalConfig obj = new WeekendCarnivalConfig();
				obj.setId(rs.getInt("id"));
				obj.setWeek(rs.getInt("week"));
				// sub_type is read as a byte because the provider keys its outermost map by this
				// Byte value.
				obj.setSubType(rs.getByte("sub_type"));
				obj.setType(rs.getInt("type"));
				obj.setAddition(rs.getInt("addition"));
				obj.setParam(rs.getInt("param"));
				return obj;
			}
		};

	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
