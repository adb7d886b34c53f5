/*
 * Reads every row of the soul spell table into an ArtifactSoulSpellConfig, copying all fifteen
 * columns; the shared instance is reached through getDefault.
 */
package com.weldavan.game.db.data.artifact;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ArtifactSoulSpellConfigDaoImpl extends BaseDataDaoImpl<ArtifactSoulSpellConfig>{

	private static final ArtifactSoulSpellConfigDaoImpl DEFAULT = new ArtifactSoulSpellConfigDaoImpl();
	
	public static ArtifactSoulSpellConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_artifact_soul_spell`";
		
		rowMapper = new RowMapper<ArtifactSoulSpellConfig>() {
			@Override
			public ArtifactSoulSpellConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ArtifactSoulSpellConfig obj = new ArtifactSoulSpellConfig();
				
				obj.setId(rs.getInt("id"));
				obj.setOrderId(rs.getInt("order_id"));
				// artifact_id, camp and outline are kept as text here; the config's init splits
				// them into the artifact id list and the camp and outline byte arrays.
				obj.setArtifactId(rs.getString("artifact_id"));
				obj.setSpellId(rs.getInt("spell_id"));
				obj.setLevel(rs.getShort("level"));
				obj.setItem(rs.getString("item"));
				obj.setInit(rs.getInt("init"));
				obj.setCamp(rs.getString("camp"));
				obj.setOutline(rs.getString("outline"));
				// A NULL in any numeric column reads as 0 through these primitive getters.
				obj.setTarget(rs.getByte("target"));
				obj.setAttr(rs.getByte("attr"));
				// attribute is read untrimmed; init trims it and builds the attribute array only
				// when text remains.
				obj.setAttribute(rs.getString("attribute"));
				obj.setDivideSpellPoint(rs.getInt("divide_spell_point"));
				obj.setDivideRoleNum(rs.getInt("divide_role_num"));
				obj.setDivideOutline(rs.getString("divide_outline"));

				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
