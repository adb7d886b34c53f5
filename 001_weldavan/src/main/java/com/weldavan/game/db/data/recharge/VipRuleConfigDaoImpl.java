/*
 * Turns each row of t_s_vip_rule into a VipRuleConfig, reached through one shared instance. init
 * sets the inherited SQL_SELECT and rowMapper fields, and the mapper copies the four columns one
 * by one.
 */
package com.weldavan.game.db.data.recharge;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * VIP权益数据读取实现类
 *
 */
public class VipRuleConfigDaoImpl extends BaseDataDaoImpl<VipRuleConfig> {

	/** 单例 */
	private static final VipRuleConfigDaoImpl DEFAULT = new VipRuleConfigDaoImpl();

	/**
	 * 单例
	 * @return
	 */
	public static VipRuleConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_vip_rule`";
		rowMapper = new RowMapper<VipRuleConfig>() {
			public VipRuleConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				VipRuleConfig obj = new VipRuleConfig();
				obj.setId(rs.getInt("id"));
				obj.setVipLevel(rs.getInt("vip_level"));
				obj.setBenefitCode(rs.getInt("benefit_code"));
				obj.setBenefitValue(rs.getInt("benefit_value"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// Returns null for the select columns; the statement set in init already selects every
		// column.
		return null;
	}

}
