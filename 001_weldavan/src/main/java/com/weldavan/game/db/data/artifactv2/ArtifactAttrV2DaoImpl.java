/*
 * Reads every row of t_s_artifact_attr_v2 into ArtifactAttrV2Config objects through a shared DAO
 * instance.
 */
package com.weldavan.game.db.data.artifactv2;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ArtifactAttrV2DaoImpl extends
		BaseDataDaoImpl<ArtifactAttrV2Config> {

	private static final ArtifactAttrV2DaoImpl DEFAULT = new ArtifactAttrV2DaoImpl();

	public static ArtifactAttrV2DaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected String[] getSelectColumns() {
		// Returns an empty array of select columns, while SQL_SELECT fetches all columns.
		return new String[0];
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_artifact_attr_v2`";

		// Maps the nine columns by name. The attribute, effect and cost strings stay raw until
		// ArtifactAttrV2Provider.load calls init() on each object.
		this.rowMapper = new RowMapper<ArtifactAttrV2Config>() {
			@Override
			public ArtifactAttrV2Config mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				ArtifactAttrV2Config obj = new ArtifactAttrV2Config();

				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setLevel(rs.getInt("level"));
				obj.setBaseAttr(rs.getString("base_attr"));
				obj.setEffectActive(rs.getString("effect_active"));
				obj.setEffectPassive(rs.getString("effect_passive"));
				obj.setPower(rs.getInt("power"));
				obj.setUpgradeConsume(rs.getString("upgrade_consume"));
				obj.setQualityLeast(rs.getInt("quality_least"));



				return obj;
			}
		};
	}

}
