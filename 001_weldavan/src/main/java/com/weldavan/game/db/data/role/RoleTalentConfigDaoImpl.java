/*
 * A single shared DAO for t_s_role_talent. init sets the select statement and a row mapper, which
 * copies every column into a RoleTalentConfig through its setters. The provider's load reads all
 * rows from here with queryAll.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RoleTalentConfigDaoImpl extends BaseDataDaoImpl<RoleTalentConfig> {
	
	private static final RoleTalentConfigDaoImpl DEFAULT = new RoleTalentConfigDaoImpl();
	
	public static RoleTalentConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		// 查询sql
		SQL_SELECT = "select * from `t_s_role_talent`";
		
		// 查询字段映射
		rowMapper = new RowMapper<RoleTalentConfig>() {
			@Override
			public RoleTalentConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				// The mapper copies only raw columns. cardNums, attribute and replaceSkills stay
				// null until init runs.
				RoleTalentConfig obj = new RoleTalentConfig();
				obj.setId(rs.getInt("id"));
				obj.setRoleId(rs.getInt("role_id"));
				obj.setQuality(rs.getByte("quality"));
				obj.setQualityLevel(rs.getByte("quality_level"));
				obj.setCardNum(rs.getString("card_num"));
				obj.setExpression(rs.getString("expression"));
				obj.setType(rs.getInt("type"));
				obj.setSkillid(rs.getInt("skillid"));
				return obj;
			}
		};
	}
	
	/**
	 * 查询字段，为空或长度为0查询所有字段
	 * @return
	 */
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
