/*
 * Reads the t_s_huigui_special_gift table into HuiGuiSpecialGiftConfig objects through one shared
 * DAO instance. init sets the select statement and a mapper that copies ten columns: the limit,
 * pay and resource fields, price, recharge id and two text fields.
 */
package com.weldavan.game.db.data.huigui;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class HuiGuiSpecialGiftConfigDaoImpl extends BaseDataDaoImpl<HuiGuiSpecialGiftConfig> {
	private static final HuiGuiSpecialGiftConfigDaoImpl DEFAULT = new HuiGuiSpecialGiftConfigDaoImpl();

	public static HuiGuiSpecialGiftConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.db.BaseDataDaoImpl#init()
	 */
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_huigui_special_gift`";

		rowMapper = new RowMapper<HuiGuiSpecialGiftConfig>() {
			@Override
			public HuiGuiSpecialGiftConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				HuiGuiSpecialGiftConfig obj = new HuiGuiSpecialGiftConfig();
				obj.setId(rs.getInt("id"));
				// Integer columns holding NULL come back as 0 through getInt, so here 0 cannot be
				// told apart from a missing value.
				obj.setLimitNum(rs.getInt("limit_num"));
				obj.setLimitType(rs.getInt("limit_type"));
				obj.setPayType(rs.getInt("pay_type"));
				obj.setResType(rs.getInt("res_type"));
				obj.setResId(rs.getInt("res_id"));
				obj.setPrice(rs.getInt("price"));
				obj.setRewards(rs.getString("rewards"));
				// desc is only a result column label here, so reading it by name needs no quoting
				// even though DESC is an SQL keyword.
				obj.setDesc(rs.getString("desc"));
				obj.setRechargeId(rs.getInt("recharge_id"));
				return obj;
			}
		};
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.db.BaseDataDaoImpl#getSelectColumns()
	 */
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
