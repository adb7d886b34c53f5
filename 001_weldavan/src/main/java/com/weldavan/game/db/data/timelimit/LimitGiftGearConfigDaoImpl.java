/*
 * Reads every row of t_s_limit_gift_gear and copies its id, recharge and three gear strings onto a
 * LimitGiftGearConfig by column name through a Spring JDBC RowMapper.
 */
package com.weldavan.game.db.data.timelimit;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class LimitGiftGearConfigDaoImpl extends BaseDataDaoImpl<LimitGiftGearConfig> {

	private static final LimitGiftGearConfigDaoImpl DEFAULT = new LimitGiftGearConfigDaoImpl();

	public static LimitGiftGearConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_limit_gift_gear`";
		// The mapped rows leave their int arrays null; LimitGiftGearConfigProvider.load calls init
		// on each row to fill them.
		this.rowMapper = new RowMapper<LimitGiftGearConfig>() {
			@Override
			public LimitGiftGearConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				LimitGiftGearConfig obj = new LimitGiftGearConfig();
				obj.setId(rs.getInt("id"));	
				obj.setRecharge(rs.getInt("recharge"));	
				obj.setGears(rs.getString("gears"));	
				obj.setUpGears(rs.getString("up_gears"));	
				obj.setDebaseGears(rs.getString("debase_gears"));	
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
