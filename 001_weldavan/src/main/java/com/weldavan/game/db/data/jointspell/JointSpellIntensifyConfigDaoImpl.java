/*
 * Maps rows of t_s_joint_spell_intensify into JointSpellIntensifyConfig objects for the shared
 * data DAO base class. One shared instance is exposed through getDefault(). init() supplies the
 * select statement and a row mapper that copies each column, by name, into the matching setter.
 */
package com.weldavan.game.db.data.jointspell;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 合击培养配置
 */
public  class JointSpellIntensifyConfigDaoImpl extends
		BaseDataDaoImpl< JointSpellIntensifyConfig > {
	
	private static final JointSpellIntensifyConfigDaoImpl DEFAULT = new JointSpellIntensifyConfigDaoImpl();
	
	public static JointSpellIntensifyConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_joint_spell_intensify`";
		
		// Only the raw columns are set here. The parsed arrays and resources stay null until the
		// provider calls init() on each returned config.
		rowMapper = new RowMapper<JointSpellIntensifyConfig>() {

			@Override
			public JointSpellIntensifyConfig mapRow(ResultSet resultSet, int rowNum)
					throws SQLException {
				JointSpellIntensifyConfig obj = new JointSpellIntensifyConfig();
				
   				obj.setId(resultSet.getInt("id"));
   				obj.setIntensifyId(resultSet.getInt("intensify_id"));
   				obj.setLevel(resultSet.getInt("level"));
   				obj.setAttribute(resultSet.getString("attribute"));
   				obj.setEffectActive(resultSet.getString("effect_active"));
   				obj.setEffectPassive(resultSet.getString("effect_passive"));
   				obj.setExtraAttr(resultSet.getString("extra_attr"));
   				obj.setExtraEffectActive(resultSet.getString("extra_effect_active"));
   				obj.setExtraEffectPassive(resultSet.getString("extra_effect_passive"));
   				obj.setConsume(resultSet.getString("consume"));
				
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
