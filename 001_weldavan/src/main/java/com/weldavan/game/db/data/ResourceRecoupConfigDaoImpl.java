/*
 * Reads every row of t_s_resource_recoup into ResourceRecoupConfig objects. recoup_items and
 * return_items are kept as raw strings, which the object's init later parses into resources.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 资源回收表
 */
public class ResourceRecoupConfigDaoImpl extends BaseDataDaoImpl<ResourceRecoupConfig> {

	private static final ResourceRecoupConfigDaoImpl DEFAULT = new ResourceRecoupConfigDaoImpl();

	public static ResourceRecoupConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.SQL_SELECT = "select * from `t_s_resource_recoup`";
		this.rowMapper = new RowMapper<ResourceRecoupConfig>() {
			public ResourceRecoupConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ResourceRecoupConfig obj = new ResourceRecoupConfig();
        		obj.setId(rs.getInt("id"));
        		// Stored unparsed; the parsing into resources happens in init.
        		obj.setRecoupItems(rs.getString("recoup_items"));
        		obj.setReturnItems(rs.getString("return_items"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
