/*
 * Gives BaseDataDaoImpl the select for t_s_privilege_rule and a row mapper that copies the six
 * columns into a new PrivilegeRuleConfig; getDefault shares a single instance. param is left
 * unparsed until PrivilegeRuleConfigProvider.load calls init on each row.
 */
package com.weldavan.game.db.data.privilege;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PrivilegeRuleConfigDaoImpl extends BaseDataDaoImpl<PrivilegeRuleConfig> {
	
	/** 默认 */
	private final static PrivilegeRuleConfigDaoImpl DEFAULT = new PrivilegeRuleConfigDaoImpl();
	
	public static PrivilegeRuleConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		SQL_SELECT = "select * from `t_s_privilege_rule`";
		rowMapper = new RowMapper<PrivilegeRuleConfig>() {
			@Override
			public PrivilegeRuleConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				PrivilegeRuleConfig obj = new PrivilegeRuleConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setBenefitCode(rs.getInt("benefit_code"));
				obj.setBenefitValue(rs.getInt("benefit_value"));
				obj.setParam(rs.getString("param"));
				// des is read with getInt, matching the int field.
				obj.setDes(rs.getInt("des"));
				
				return obj;
			}
		};
	}
	
	protected String[] getSelectColumns() {
		return null;
	}
}
