/*
 * Loads every row of the artifact soul table and maps each one onto an ArtifactSoulConfig through
 * a Spring JDBC RowMapper, reached through the single shared instance from getDefault.
 */
package com.weldavan.game.db.data.artifact;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ArtifactSoulConfigDaoImpl extends BaseDataDaoImpl<ArtifactSoulConfig>{

	private static final ArtifactSoulConfigDaoImpl DEFAULT = new ArtifactSoulConfigDaoImpl();
	
	public static ArtifactSoulConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_artifact_soul`";
		
		// The mapper copies raw columns only; the parsed attribute arrays and upgrade resources
		// stay null until the provider calls init on each object.
		rowMapper = new RowMapper<ArtifactSoulConfig>() {
			@Override
			public ArtifactSoulConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ArtifactSoulConfig obj = new ArtifactSoulConfig();
				
				obj.setId(rs.getInt("id"));
				obj.setAttr(rs.getString("attr"));
				obj.setBaseAttr(rs.getString("base_attr"));
				// The primitive JDBC getters return 0 for a SQL NULL, so an empty quality or
				// advance column reads as 0.
				obj.setQuality(rs.getShort("quality"));
				obj.setAdvance(rs.getByte("advance"));
				obj.setOrderId(rs.getInt("order_id"));
				obj.setItem(rs.getString("item"));
				obj.setEffectActive(rs.getString("effect_active"));
				obj.setEffectPassive(rs.getString("effect_passive"));
				
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
