/*
 * Reads every row of the t_s_day_gift table into DayGiftConfig objects through one shared
 * instance, which DayGiftConfigProvider.load queries.
 */
package com.weldavan.game.db.data.gift;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 每日礼包配置表 DAO 接口实现
 * 
 */
public class DayGiftConfigDaoImpl extends BaseDataDaoImpl<DayGiftConfig> {

	private static final DayGiftConfigDaoImpl DEFAULT = new DayGiftConfigDaoImpl();

	public static DayGiftConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.SQL_SELECT = "select * from `t_s_day_gift`";
		this.rowMapper = new RowMapper<DayGiftConfig>() {
			@Override
			public DayGiftConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Each column is copied into its matching setter. Under standard JDBC a NULL
				// numeric column becomes 0 and a NULL rewards column becomes null. The parsed
				// reward array is not built here; the provider's init call builds it.
				DayGiftConfig obj = new DayGiftConfig();
				obj.setId(rs.getInt("id"));
				obj.setWeek(rs.getInt("week"));
				obj.setStageId(rs.getInt("stage_id"));
				obj.setType(rs.getInt("type"));
				obj.setRewards(rs.getString("rewards"));
				obj.setPriceType(rs.getInt("price_type"));
				obj.setPrice(rs.getDouble("price"));
				obj.setRechargeId(rs.getInt("recharge_id"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
