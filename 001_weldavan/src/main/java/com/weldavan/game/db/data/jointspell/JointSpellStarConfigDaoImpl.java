/*
 * Maps rows of t_s_joint_spell_star into JointSpellStarConfig objects and exposes one shared
 * instance through getDefault(). init() sets the select statement and a row mapper that copies
 * each column into its setter, reading star with getByte to match the byte field.
 */
package com.weldavan.game.db.data.jointspell;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/** 合击升星配置
 */
public  class JointSpellStarConfigDaoImpl extends
		BaseDataDaoImpl< JointSpellStarConfig > {
	
	private static final JointSpellStarConfigDaoImpl DEFAULT = new JointSpellStarConfigDaoImpl();
	
	public static JointSpellStarConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_joint_spell_star`";
		
		// Parsed fields are left unset here; JointSpellStarConfigProvider.load() calls init() on
		// every returned row.
		rowMapper = new RowMapper<JointSpellStarConfig>() {

			@Override
			public JointSpellStarConfig mapRow(ResultSet resultSet, int rowNum)
					throws SQLException {
				JointSpellStarConfig obj = new JointSpellStarConfig();
				
   				obj.setId(resultSet.getInt("id"));
   				obj.setJointId(resultSet.getInt("joint_id"));
   				obj.setStar(resultSet.getByte("star"));
   				obj.setSkillHeji(resultSet.getInt("skill_heji"));
   				obj.setAttribute(resultSet.getString("attribute"));
   				obj.setConsume(resultSet.getString("consume"));
   				obj.setCardId(resultSet.getInt("card_id"));
				
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
