/*
 * Maps each row of t_s_vip to a VipConfig through the single shared instance returned by
 * getDefault. init supplies the base class with its select statement and row mapper.
 */
package com.weldavan.game.db.data.recharge;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class VipConfigDaoImpl extends BaseDataDaoImpl<VipConfig> {

	private static final VipConfigDaoImpl DEFAULT = new VipConfigDaoImpl();

	public static VipConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_vip`";
		rowMapper = new RowMapper<VipConfig>() {
			@Override
			public VipConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Only the id, recharge and reward columns are copied; resources is left for
				// VipConfig.init to fill.
				VipConfig obj = new VipConfig();
				obj.setId(rs.getInt("id"));
				obj.setRecharge(rs.getInt("recharge"));
				obj.setReward(rs.getString("reward"));
				return obj;
			}
		};

	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
