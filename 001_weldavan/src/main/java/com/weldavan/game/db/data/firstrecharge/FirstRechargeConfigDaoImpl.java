/*
 * Singleton DAO mapping rows of t_s_first_recharge to FirstRechargeConfig objects carrying id,
 * day, rewards string, type and price. FirstRechargeConfigProvider fetches them with queryAll()
 * and groups them by type.
 */
package com.weldavan.game.db.data.firstrecharge;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class FirstRechargeConfigDaoImpl extends BaseDataDaoImpl<FirstRechargeConfig> {

	private static final FirstRechargeConfigDaoImpl DEFAULT = new FirstRechargeConfigDaoImpl();

	public static FirstRechargeConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_first_recharge`";

		rowMapper = new RowMapper<FirstRechargeConfig>() {

			@Override
			public FirstRechargeConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				FirstRechargeConfig obj = new FirstRechargeConfig();
				
				obj.setId(rs.getInt("id"));
				obj.setDay(rs.getInt("day"));
				obj.setRewards(rs.getString("rewards"));
				// type is what the provider groups on, and day is the key each group is later
				// sorted by.
				obj.setType(rs.getInt("type"));
				obj.setPrice(rs.getInt("price"));
				
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
