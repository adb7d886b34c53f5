/*
 * Builds ResourcePurchaseConfig objects from every row of t_s_resource_purchase, through one
 * shared instance from getDefault. The mapper copies the raw columns, including the delimited
 * price and frequency text, and ResourcePurchaseConfig.init parses that text later when the
 * provider loads it.
 */
package com.weldavan.game.db.data.dailyresource;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ResourcePurchaseConfigDaoImpl extends BaseDataDaoImpl<ResourcePurchaseConfig> {

	private static final ResourcePurchaseConfigDaoImpl DEFAULT = new ResourcePurchaseConfigDaoImpl();

	public static ResourcePurchaseConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_resource_purchase`";
		rowMapper = new RowMapper<ResourcePurchaseConfig>() {
			@Override
			public ResourcePurchaseConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ResourcePurchaseConfig obj = new ResourcePurchaseConfig();
                                        obj.setId(rs.getInt("id"));
                                        obj.setResourceId(rs.getInt("resource_id"));
                                        // The type and res_type columns are read as bytes to match
                                        // the field types, so values outside the byte range do not
                                        // fit.
                                        obj.setType(rs.getByte("type"));
                                        obj.setConditions(rs.getInt("conditions"));
                                        obj.setNumber(rs.getInt("number"));
                                        // The price, frequency, level_frequency and vip_frequency
                                        // strings are stored unparsed here, and init turns them
                                        // into arrays and tier lists.
                                        obj.setPrice(rs.getString("price"));
                                        obj.setFrequency(rs.getString("frequency"));
                                        obj.setLevelFrequency(rs.getString("level_frequency"));
                                        obj.setFreeTimes(rs.getInt("free_times"));
                                        obj.setVipFrequency(rs.getString("vip_frequency"));
                                        // Every column read here must exist in the table by name,
                                        // or getByte and the other getters throw an SQLException.
                                        obj.setResType(rs.getByte("res_type"));
                                        
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
