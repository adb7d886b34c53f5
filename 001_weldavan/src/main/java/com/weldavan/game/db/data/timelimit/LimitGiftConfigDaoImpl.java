/*
 * Reads every row of t_s_limit_gift and turns each one into a LimitGiftConfig by column name
 * through a Spring JDBC RowMapper. LimitGiftConfigProvider.load gets the rows through queryAll on
 * the shared instance.
 */
package com.weldavan.game.db.data.timelimit;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class LimitGiftConfigDaoImpl extends BaseDataDaoImpl<LimitGiftConfig> {

	private static final LimitGiftConfigDaoImpl DEFAULT = new LimitGiftConfigDaoImpl();

	public static LimitGiftConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// SQL_SELECT and rowMapper are inherited fields that this init fills in.
		SQL_SELECT = "select * from `t_s_limit_gift`";
		// The mapper copies columns only. The gear map stays null until the provider calls init on
		// each config.
		this.rowMapper = new RowMapper<LimitGiftConfig>() {
			@Override
			public LimitGiftConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				LimitGiftConfig obj = new LimitGiftConfig();
				obj.setId(rs.getInt("id"));		
				obj.setType(rs.getInt("type"));		
				obj.setKind(rs.getInt("kind"));		
				obj.setParam1(rs.getInt("param_1"));		
				obj.setParam2(rs.getInt("param_2"));		
				obj.setMoneyGear(rs.getString("money_gear"));		
				obj.setTimeExistence(rs.getInt("time_existence"));		
				obj.setTriggerable(rs.getInt("triggerable"));		
				obj.setColdTimes(rs.getInt("cold_times"));	
				obj.setOptionalStage(rs.getInt("optional_stage"));	
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
