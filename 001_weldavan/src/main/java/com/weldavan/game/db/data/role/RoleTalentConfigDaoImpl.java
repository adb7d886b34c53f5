package com.weldavan.game.db.data.role;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Singleton loader for t_s_role_talent; each row is mapped by column name.
 */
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
			public RoleTalentConfig mapRow(ResultSet arg0, int arg1)
					throws SQLException {
				// quality and quality_level are read as bytes. Their sum is the lookup key in
				// RoleTalentConfigProvider, so it has to fit in a byte.
				RoleTalentConfig obj = new RoleTalentConfig();
				obj.setId(arg0.getInt("id"));
				obj.setRoleId(arg0.getInt("role_id"));
				obj.setQuality(arg0.getByte("quality"));
				obj.setQualityLevel(arg0.getByte("quality_level"));
				obj.setCardNum(arg0.getString("card_num"));
				obj.setExpression(arg0.getString("expression"));
				obj.setType(arg0.getInt("type"));
				obj.setSkillid(arg0.getInt("skillid"));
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
