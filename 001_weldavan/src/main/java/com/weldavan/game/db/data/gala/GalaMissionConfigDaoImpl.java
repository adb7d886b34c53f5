/*
 * Builds one GalaMissionConfig per row of t_s_gala_mission by copying each column into the
 * matching setter. init installs both the select statement and the row mapper.
 * GalaMissionConfigProvider.load reads the rows through the single shared instance returned by
 * getDefault.
 */
package com.weldavan.game.db.data.gala;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GalaMissionConfigDaoImpl extends BaseDataDaoImpl<GalaMissionConfig> {

	private static final GalaMissionConfigDaoImpl DEFAULT = new GalaMissionConfigDaoImpl();

	public static GalaMissionConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_gala_mission`";
		rowMapper = new RowMapper<GalaMissionConfig>() {
			@Override
			public GalaMissionConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GalaMissionConfig obj = new GalaMissionConfig();
				obj.setId(rs.getInt("id"));
				obj.setActId(rs.getInt("act_id"));
				obj.setName(rs.getString("name"));
				// Only this column is read with getByte, to match the byte-typed setter; the other
				// numeric columns are read as ints.
				obj.setType(rs.getByte("type"));
				obj.setTargetType(rs.getInt("target_type"));
				obj.setTargetValue(rs.getInt("target_value"));
				obj.setTargetParam(rs.getInt("target_param"));
				obj.setBeforeId(rs.getInt("before_id"));
				obj.setDes(rs.getString("des"));
				obj.setGotoid(rs.getInt("gotoid"));
				obj.setSort(rs.getInt("sort"));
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
