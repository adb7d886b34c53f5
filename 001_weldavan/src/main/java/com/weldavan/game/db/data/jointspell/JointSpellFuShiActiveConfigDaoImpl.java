/*
 * Serves as the singleton DAO for t_s_joint_spell_fushi_activte. init sets the select statement
 * and a RowMapper that copies the five columns into a new JointSpellFuShiActiveConfig. The
 * provider calls init on the result afterwards.
 */
package com.weldavan.game.db.data.jointspell;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class JointSpellFuShiActiveConfigDaoImpl extends BaseDataDaoImpl<JointSpellFuShiActiveConfig> {

	private final static JointSpellFuShiActiveConfigDaoImpl DEFAULT = new JointSpellFuShiActiveConfigDaoImpl();

	public static JointSpellFuShiActiveConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		// The table name matches the one in the DBTable annotation on JointSpellFuShiActiveConfig,
		// which check uses in its messages.
		SQL_SELECT = "select * from `t_s_joint_spell_fushi_activte`";

		rowMapper = new RowMapper<JointSpellFuShiActiveConfig>() {

			@Override
			public JointSpellFuShiActiveConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				JointSpellFuShiActiveConfig obj = new JointSpellFuShiActiveConfig();

				// joint_id may repeat in this table, because the provider groups rows under this
				// value.
				obj.setJointId(rs.getInt("joint_id"));
				obj.setNumber(rs.getInt("number"));
				obj.setAttribute(rs.getString("attribute"));
				obj.setEffectActive(rs.getString("effect_active"));
				obj.setEffectPassive(rs.getString("effect_passive"));

				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}

}
