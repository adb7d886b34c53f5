/*
 * Serves as the singleton DAO for t_s_joint_spell_fushi. init sets the select statement and a
 * RowMapper that copies the six columns into a new JointSpellFuShiConfig. Parsing of the raw text
 * is left to init, which the provider calls.
 */
package com.weldavan.game.db.data.jointspell;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class JointSpellFuShiConfigDaoImpl extends BaseDataDaoImpl<JointSpellFuShiConfig> {

	private final static JointSpellFuShiConfigDaoImpl DEFAULT = new JointSpellFuShiConfigDaoImpl();

	public static JointSpellFuShiConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		SQL_SELECT = "select * from `t_s_joint_spell_fushi`";

		rowMapper = new RowMapper<JointSpellFuShiConfig>() {

			@Override
			public JointSpellFuShiConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				JointSpellFuShiConfig obj = new JointSpellFuShiConfig();

				obj.setJointId(rs.getInt("joint_id"));
				// pos is read as a byte to match the Byte keys of the provider's inner map.
				obj.setPos(rs.getByte("pos"));
				obj.setAttribute(rs.getString("attribute"));
				obj.setEffectActive(rs.getString("effect_active"));
				obj.setEffectPassive(rs.getString("effect_passive"));
				// consume is copied as raw text, and init later parses it into Resource objects.
				obj.setConsume(rs.getString("consume"));

				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}

}
