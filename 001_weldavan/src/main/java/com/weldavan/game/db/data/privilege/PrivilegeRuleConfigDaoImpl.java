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
			public PrivilegeRuleConfig mapRow(ResultSet arg0, int arg1) throws SQLException {
				PrivilegeRuleConfig obj = new PrivilegeRuleConfig();
				obj.setId(arg0.getInt("id"));
				obj.setType(arg0.getInt("type"));
				obj.setBenefitCode(arg0.getInt("benefit_code"));
				obj.setBenefitValue(arg0.getInt("benefit_value"));
				obj.setParam(arg0.getString("param"));
				obj.setDes(arg0.getInt("des"));
				
				return obj;
			}
		};
	}
	
	protected String[] getSelectColumns() {
		return null;
	}
}
