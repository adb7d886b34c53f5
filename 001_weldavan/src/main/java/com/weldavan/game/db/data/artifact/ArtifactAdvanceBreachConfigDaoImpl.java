/*
 * Reads every row of t_s_artifact_advance_breach and copies each column into an
 * ArtifactAdvanceBreachConfig through its setters, using the single instance returned by
 * getDefault().
 */
package com.weldavan.game.db.data.artifact;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ArtifactAdvanceBreachConfigDaoImpl extends
		BaseDataDaoImpl<ArtifactAdvanceBreachConfig> {
	private static final ArtifactAdvanceBreachConfigDaoImpl DEFAULT = new ArtifactAdvanceBreachConfigDaoImpl();

	public static ArtifactAdvanceBreachConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_artifact_advance_breach`";
		// The mapper only copies raw column values. Parsing of effects is left to init(), which
		// the provider calls after queryAll().
		rowMapper = new RowMapper<ArtifactAdvanceBreachConfig>() {
			@Override
			public ArtifactAdvanceBreachConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				ArtifactAdvanceBreachConfig obj = new ArtifactAdvanceBreachConfig();
				obj.setId(rs.getInt("id"));
				obj.setArtifactId(rs.getInt("artifact_id"));
				obj.setAdvance(rs.getByte("advance"));
				obj.setSpellId(rs.getInt("spell_id"));
				obj.setEffects(rs.getString("effects"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
