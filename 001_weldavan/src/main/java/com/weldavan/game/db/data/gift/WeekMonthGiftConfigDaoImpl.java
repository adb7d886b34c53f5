/*
 * Reads every row of t_s_week_month_gift into WeekMonthGiftConfig objects through one shared
 * instance that WeekMonthGiftConfigProvider queries.
 */
package com.weldavan.game.db.data.gift;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 礼包配置表 DAO 接口实现
 * 
 */
public class WeekMonthGiftConfigDaoImpl extends BaseDataDaoImpl<WeekMonthGiftConfig> {

	private static final WeekMonthGiftConfigDaoImpl DEFAULT = new WeekMonthGiftConfigDaoImpl();

	public static WeekMonthGiftConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.SQL_SELECT = "select * from `t_s_week_month_gift`";
		this.rowMapper = new RowMapper<WeekMonthGiftConfig>() {
			@Override
			public WeekMonthGiftConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Copies all sixteen annotated columns by name, one setter each. The resource
				// array is not set here and stays null until the provider calls init.
				WeekMonthGiftConfig obj = new WeekMonthGiftConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setWeekStart(rs.getInt("week_start"));
				obj.setWeekEnd(rs.getInt("week_end"));
				obj.setStageId(rs.getInt("stage_id"));
				obj.setCondition(rs.getInt("condition"));
				obj.setRewards(rs.getString("rewards"));
				obj.setPriceType(rs.getInt("price_type"));
				// Under standard JDBC, a NULL in a numeric column comes back as 0, and a NULL
				// rewards or icon comes back as null.
				obj.setPrice(rs.getDouble("price"));
				obj.setPayNum(rs.getInt("pay_num"));
				obj.setRechargeId(rs.getInt("recharge_id"));
				obj.setSort(rs.getInt("sort"));
				obj.setName(rs.getInt("name"));
				obj.setRate(rs.getInt("rate"));
				obj.setVipShow(rs.getInt("vip_show"));
				obj.setIcon(rs.getString("icon"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
	
}
