/*
 * Maps each row of t_s_resource_type into a ResourceTypeConfig through the row mapper set up in
 * init, and the provider reads these rows through queryAll.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ResourceTypeConfigDaoImpl extends BaseDataDaoImpl<ResourceTypeConfig> {

	private static final ResourceTypeConfigDaoImpl DEFAULT = new ResourceTypeConfigDaoImpl();

	public static ResourceTypeConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_resource_type`";
		rowMapper = new RowMapper<ResourceTypeConfig>() {
			@Override
			public ResourceTypeConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ResourceTypeConfig obj = new ResourceTypeConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				// The name column holds an int, which DesConfigProvider.getDesStr turns into the
				// stored name string together with the new object.
				obj.setName(DesConfigProvider.getDesStr(obj, rs.getInt("name")));
				obj.setQuality(rs.getByte("quality"));
				obj.setCanBuy(rs.getBoolean("canBuy"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
