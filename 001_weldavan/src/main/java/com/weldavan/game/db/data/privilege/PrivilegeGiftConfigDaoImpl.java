/*
 * Gives BaseDataDaoImpl the select for t_s_privilege_gift and a row mapper that copies each of the
 * seven columns into a new PrivilegeGiftConfig. getDefault exposes one shared instance. Rewards
 * stay an unparsed string until PrivilegeGiftConfig.init runs.
 */
package com.weldavan.game.db.data.privilege;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PrivilegeGiftConfigDaoImpl extends BaseDataDaoImpl<PrivilegeGiftConfig> {
	
	/** 默认 */
	private final static PrivilegeGiftConfigDaoImpl DEFAULT = new PrivilegeGiftConfigDaoImpl();
	
	public static PrivilegeGiftConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Fills the inherited SQL_SELECT and rowMapper fields that queryAll uses.
	 */
	protected void init() {
		SQL_SELECT = "select * from `t_s_privilege_gift`";
		rowMapper = new RowMapper<PrivilegeGiftConfig>() {
			@Override
			public PrivilegeGiftConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				PrivilegeGiftConfig obj = new PrivilegeGiftConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				// price_type is read with getByte to match the byte field, and price with
				// getDouble to match the double field.
				obj.setPriceType(rs.getByte("price_type"));
				obj.setPrice(rs.getDouble("price"));
				obj.setRewards(rs.getString("rewards"));
				obj.setTime(rs.getInt("time"));
				obj.setRechargeId(rs.getInt("recharge_id"));
				
				return obj;
			}
		};
	}
	
	protected String[] getSelectColumns() {
		return null;
	}
}
