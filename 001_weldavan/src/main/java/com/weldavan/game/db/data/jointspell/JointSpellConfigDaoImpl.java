/*
 * Serves as the singleton DAO for t_s_joint_spell. init sets the select statement and a RowMapper
 * that copies each column into a new JointSpellConfig through its setters. The derived fields are
 * left for the provider to build by calling init on each row.
 */
package com.weldavan.game.db.data.jointspell;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class JointSpellConfigDaoImpl extends BaseDataDaoImpl<JointSpellConfig> {

	private final static JointSpellConfigDaoImpl DEFAULT = new JointSpellConfigDaoImpl();

	public static JointSpellConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		// mapRow reads each column by name, so the column order returned by select * does not
		// matter.
		SQL_SELECT = "select * from `t_s_joint_spell`";

		rowMapper = new RowMapper<JointSpellConfig>() {

			@Override
			public JointSpellConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				JointSpellConfig obj = new JointSpellConfig();
				// The id column becomes jointId, which the provider uses as its map key.
				obj.setJointId(rs.getInt("id"));
				obj.setFrid(rs.getInt("frid"));
				obj.setSrid(rs.getInt("srid"));
				obj.setIntensifyId(rs.getInt("intensify_id"));
				obj.setQuality(rs.getByte("quality"));
				obj.setAttribute(rs.getString("attribute"));
				obj.setConsume(rs.getString("consume"));

				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}
}
