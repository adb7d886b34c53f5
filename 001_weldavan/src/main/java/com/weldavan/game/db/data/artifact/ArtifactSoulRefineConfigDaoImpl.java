/*
 * Reads every row of the soul refine table into ArtifactSoulRefineConfig objects, one per row,
 * through a RowMapper on the shared DAO instance from getDefault.
 */
package com.weldavan.game.db.data.artifact;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ArtifactSoulRefineConfigDaoImpl extends BaseDataDaoImpl<ArtifactSoulRefineConfig>{

	private static final ArtifactSoulRefineConfigDaoImpl DEFAULT = new ArtifactSoulRefineConfigDaoImpl();
	
	public static ArtifactSoulRefineConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_artifact_soul_refine`";
		
		rowMapper = new RowMapper<ArtifactSoulRefineConfig>() {
			@Override
			public ArtifactSoulRefineConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ArtifactSoulRefineConfig obj = new ArtifactSoulRefineConfig();
				
				obj.setId(rs.getInt("id"));
				obj.setQuality(rs.getShort("quality"));
				obj.setStar(rs.getInt("star"));
				// rate, item1 and item2 stay raw strings here; rateMap, totalRate and both
				// resource arrays are filled only by the config's init, which the provider calls
				// after loading.
				obj.setRate(rs.getString("rate"));
				obj.setItem1(rs.getString("item1"));
				obj.setItem2(rs.getString("item2"));
				obj.setAttribute(rs.getInt("attribute"));
				obj.setStarAttribute(rs.getInt("star_attribute"));
				
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
