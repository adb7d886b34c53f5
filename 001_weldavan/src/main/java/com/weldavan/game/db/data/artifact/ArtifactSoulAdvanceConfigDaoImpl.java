/*
 * Reads every row of t_s_artifact_soul_advance and copies each column into an
 * ArtifactSoulAdvanceConfig through its setters, using the single instance returned by
 * getDefault().
 */
package com.weldavan.game.db.data.artifact;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ArtifactSoulAdvanceConfigDaoImpl extends
		BaseDataDaoImpl<ArtifactSoulAdvanceConfig> {
	private static final ArtifactSoulAdvanceConfigDaoImpl DEFAULT = new ArtifactSoulAdvanceConfigDaoImpl();

	public static ArtifactSoulAdvanceConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_artifact_soul_advance`";
		// The mapper copies raw values only; items and extra_attribute are parsed later by init()
		// when the provider loads.
		rowMapper = new RowMapper<ArtifactSoulAdvanceConfig>() {
			@Override
			public ArtifactSoulAdvanceConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				ArtifactSoulAdvanceConfig obj = new ArtifactSoulAdvanceConfig();
				obj.setId(rs.getInt("id"));
				obj.setArtifactId(rs.getInt("artifact_id"));
				obj.setAdvance(rs.getByte("advance"));
				obj.setItems(rs.getString("items"));
				obj.setAttribute(rs.getInt("attribute"));
				obj.setExtraAttribute(rs.getString("extra_attribute"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
