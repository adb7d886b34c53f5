/*
 * Reads every row of t_s_artifact and copies each column into an ArtifactConfig through its
 * setters, using the single instance returned by getDefault().
 */
package com.weldavan.game.db.data.artifact;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ArtifactConfigDaoImpl extends BaseDataDaoImpl<ArtifactConfig> {
	private static final ArtifactConfigDaoImpl DEFAULT = new ArtifactConfigDaoImpl();

	public static ArtifactConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_artifact`";
		// Values are stored raw; the attribute, effect, spell and item strings are parsed later by
		// ArtifactConfig.init() during provider loading.
		rowMapper = new RowMapper<ArtifactConfig>() {
			@Override
			public ArtifactConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				ArtifactConfig obj = new ArtifactConfig();
				obj.setId(rs.getInt("id"));
				obj.setRoleId(rs.getInt("role_id"));
				obj.setBaseAttr(rs.getString("base_attr"));
				obj.setEffectActive(rs.getString("effect_active"));
				obj.setEffectPassive(rs.getString("effect_passive"));
				obj.setPower(rs.getInt("power"));
				obj.setSpellIds(rs.getString("spell_ids"));
				obj.setItems(rs.getString("items"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
