/*
 * Builds CrossServerConfig objects from the t_s_cross_server table, through one shared instance
 * reached with getDefault. init supplies the select statement and a row mapper for the base DAO,
 * and CrossServerConfigProvider.load calls queryAll on it.
 */
package com.weldavan.game.db.data.cross;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class CrossServerConfigDaoImpl extends BaseDataDaoImpl<CrossServerConfig> {

	private static final CrossServerConfigDaoImpl DEFAULT = new CrossServerConfigDaoImpl();

	public static CrossServerConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// The query selects every column, but mapRow reads only id, type and parameter, by column
		// name.
		SQL_SELECT = "select * from `t_s_cross_server`";
		rowMapper = new RowMapper<CrossServerConfig>() {
			@Override
			public CrossServerConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				CrossServerConfig obj = new CrossServerConfig();
                                        // Each getter reads by column name, so the order of the
                                        // columns in the table does not matter.
                                        obj.setId(rs.getInt("id"));
                                        obj.setType(rs.getInt("type"));
                                        obj.setParameter(rs.getInt("parameter"));
                                        
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
