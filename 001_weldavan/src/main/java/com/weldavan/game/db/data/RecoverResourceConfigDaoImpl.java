/*
 * Reads every row of t_s_recover_resource and copies each column onto a RecoverResourceConfig,
 * reading cost_type as a byte. The price string is stored as is, and init parses it after
 * RecoverResourceConfigProvider has run the query.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 资源回收配置表
 */
public class RecoverResourceConfigDaoImpl extends BaseDataDaoImpl<RecoverResourceConfig> {

	private static final RecoverResourceConfigDaoImpl DEFAULT = new RecoverResourceConfigDaoImpl();

	public static RecoverResourceConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.SQL_SELECT = "select * from `t_s_recover_resource`";
		this.rowMapper = new RowMapper<RecoverResourceConfig>() {
			public RecoverResourceConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				RecoverResourceConfig obj = new RecoverResourceConfig();
        		obj.setId(rs.getInt("id"));
        		obj.setInit(rs.getInt("init"));
        		obj.setMax(rs.getInt("max"));
        		obj.setCostType(rs.getByte("cost_type"));
        		obj.setPrice(rs.getString("price"));
        		obj.setAmount(rs.getInt("amount"));
        		// resource_type is read as a full int because values beyond the byte range are
        		// allowed; isRes separates them from the 1..127 range.
        		obj.setResourceType(rs.getInt("resource_type"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
