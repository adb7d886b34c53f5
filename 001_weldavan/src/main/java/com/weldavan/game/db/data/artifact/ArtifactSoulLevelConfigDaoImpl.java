/*
 * Reads the artifact soul level table, mapping the id, advance and number of each row onto an
 * ArtifactSoulLevelConfig; callers reach it through the one shared instance from getDefault.
 */
package com.weldavan.game.db.data.artifact;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ArtifactSoulLevelConfigDaoImpl extends BaseDataDaoImpl<ArtifactSoulLevelConfig>{

	private static final ArtifactSoulLevelConfigDaoImpl DEFAULT = new ArtifactSoulLevelConfigDaoImpl();
	
	public static ArtifactSoulLevelConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_artifact_soul_level`";
		
		rowMapper = new RowMapper<ArtifactSoulLevelConfig>() {
			@Override
			public ArtifactSoulLevelConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ArtifactSoulLevelConfig obj = new ArtifactSoulLevelConfig();
				
				obj.setId(rs.getInt("id"));
				// advance is read as a byte and later serves as the provider's map key, so a NULL
				// column yields key 0.
				obj.setAdvance(rs.getByte("advance"));
				obj.setNumber(rs.getInt("number"));
				
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
