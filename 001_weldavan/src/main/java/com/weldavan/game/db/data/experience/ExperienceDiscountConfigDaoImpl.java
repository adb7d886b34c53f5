/*
 * Reads t_s_experience_discount into ExperienceDiscountConfig objects through one shared instance.
 */
package com.weldavan.game.db.data.experience;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ExperienceDiscountConfigDaoImpl extends BaseDataDaoImpl<ExperienceDiscountConfig>{

	
	
	private static final ExperienceDiscountConfigDaoImpl DEFAULT = new ExperienceDiscountConfigDaoImpl();

	public static ExperienceDiscountConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		// Sets the inherited query and row mapper. The mapper copies id, res_type, res_price and
		// rewards unchanged, so a SQL NULL res_type arrives as 0 from getInt and a NULL text
		// column arrives as null.
		this.SQL_SELECT = "select * from `t_s_experience_discount`";
		this.rowMapper = new RowMapper<ExperienceDiscountConfig>() {
			@Override
			public ExperienceDiscountConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// A new config is built for each row, so rows share no state.
				ExperienceDiscountConfig obj = new ExperienceDiscountConfig();
				//编号
				obj.setId(rs.getInt("id"));
				//资源类型
				obj.setResType(rs.getInt("res_type"));
				//对应积分消耗
				obj.setResPrice(rs.getString("res_price"));
				//奖励
				obj.setRewards(rs.getString("rewards"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}
	
}
