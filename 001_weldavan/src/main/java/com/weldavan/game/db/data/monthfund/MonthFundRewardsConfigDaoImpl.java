/*
 * A shared single instance reads every row of t_s_month_fund_rewards. init sets the inherited
 * SQL_SELECT and rowMapper, so each row becomes a MonthFundRewardsConfig filled by column name.
 */
package com.weldavan.game.db.data.monthfund;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class MonthFundRewardsConfigDaoImpl extends BaseDataDaoImpl<MonthFundRewardsConfig> {
	private static final MonthFundRewardsConfigDaoImpl DEFAULT = new MonthFundRewardsConfigDaoImpl();

	public static MonthFundRewardsConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_month_fund_rewards`";
		rowMapper = new RowMapper<MonthFundRewardsConfig>() {
			@Override
			public MonthFundRewardsConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				MonthFundRewardsConfig obj = new MonthFundRewardsConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				obj.setDay(rs.getInt("day"));
				obj.setRound(rs.getInt("round"));
				obj.setRewards(rs.getString("rewards"));
				// getBoolean converts the optional column through the JDBC driver. The resources
				// stay unparsed until MonthFundRewardsConfig.init is called.
				obj.setOptional(rs.getBoolean("optional"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
