/*
 * Reads every row of t_s_artifact_spell into ArtifactSpellConfig objects through a shared DAO
 * instance.
 */
package com.weldavan.game.db.data.artifact;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ArtifactSpellConfigDaoImpl extends
		BaseDataDaoImpl<ArtifactSpellConfig> {

	private static final ArtifactSpellConfigDaoImpl DEFAULT = new ArtifactSpellConfigDaoImpl();

	public static ArtifactSpellConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_artifact_spell`";

		// Copies the four columns by name into setters; the object's init() is called later by
		// ArtifactSpellConfigProvider.load, not here.
		this.rowMapper = new RowMapper<ArtifactSpellConfig>() {
			@Override
			public ArtifactSpellConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				ArtifactSpellConfig obj = new ArtifactSpellConfig();
				obj.setId(rs.getInt("id"));
				obj.setLevel(rs.getShort("level"));
				obj.setSpellId(rs.getInt("spell_id"));
				obj.setTargetId(rs.getInt("target_id"));
				return obj;
			}
		};
	}

}
