/*
 * A shared single instance reads every row of t_s_month_fund into MonthFundConfig objects. init
 * sets SQL_SELECT and rowMapper, both inherited from BaseDataDaoImpl, and the mapper copies each
 * column by name through the setters.
 */
package com.weldavan.game.db.data.monthfund;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class MonthFundConfigDaoImpl extends BaseDataDaoImpl<MonthFundConfig> {
	private static final MonthFundConfigDaoImpl DEFAULT = new MonthFundConfigDaoImpl();

	public static MonthFundConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_month_fund`";
		rowMapper = new RowMapper<MonthFundConfig>() {
			@Override
			public MonthFundConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// resources is left null here; MonthFundConfig.init must still be called to parse
				// the rewards string.
				MonthFundConfig obj = new MonthFundConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				obj.setRechargeId(rs.getInt("recharge_id"));
				obj.setRewards(rs.getString("rewards"));
				obj.setContractId(rs.getInt("contract_id"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
