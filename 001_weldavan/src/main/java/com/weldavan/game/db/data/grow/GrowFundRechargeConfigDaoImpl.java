/*
 * Gives the shared base DAO a select over t_s_grow_fund_recharge and a mapper that builds one
 * GrowFundRechargeConfig per result row. The provider reads rows through the DEFAULT instance.
 */
package com.weldavan.game.db.data.grow;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GrowFundRechargeConfigDaoImpl extends BaseDataDaoImpl<GrowFundRechargeConfig> {

	private static final GrowFundRechargeConfigDaoImpl DEFAULT = new GrowFundRechargeConfigDaoImpl();

	public static GrowFundRechargeConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// SQL_SELECT and rowMapper are inherited fields; this method's job is to set both.
		SQL_SELECT = "select * from `t_s_grow_fund_recharge`";
		rowMapper = new RowMapper<GrowFundRechargeConfig>() {
            @Override
            public GrowFundRechargeConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
            	// Copies only the stored columns; resources is left for init(). Under JDBC, a NULL
            	// price reads as 0.0 and a NULL recharge_id as 0.
            	GrowFundRechargeConfig obj = new GrowFundRechargeConfig();
                obj.setId(rs.getInt("id"));
                obj.setType(rs.getInt("type"));
                obj.setPrice(rs.getDouble("price"));
                obj.setRechargeId(rs.getInt("recharge_id"));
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
