/*
 * Reads every row of t_s_camp_restraint through one shared instance. It reads the id, restraint
 * and berestraint columns as bytes into a new CampRestraintConfig for each row.
 */
package com.weldavan.game.db.data.battle;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class CampRestraintConfigDaoImpl extends
		BaseDataDaoImpl<CampRestraintConfig> {

	private static final CampRestraintConfigDaoImpl DEFAULT = new CampRestraintConfigDaoImpl();

	public static CampRestraintConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// Backquotes quote the table name as an identifier in the select-all query.
		SQL_SELECT = "select * from `" + CampRestraintConfig.TABLE + "`";

		rowMapper = new RowMapper<CampRestraintConfig>() {

			@Override
			public CampRestraintConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				CampRestraintConfig data = new CampRestraintConfig();
				data.setId(rs.getByte("id"));
				data.setRestraint(rs.getByte("restraint"));
				data.setBerestraint(rs.getByte("berestraint"));
				return data;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
