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
		// Reads every artifact row, and the mapper copies the raw columns by name.
		SQL_SELECT = "select * from `t_s_artifact`";
		// Parsed fields stay unset until ArtifactConfig.init() runs during the provider's load.
		rowMapper = new RowMapper<ArtifactConfig>() {
			@Override
			public ArtifactConfig mapRow(ResultSet arg0, int arg1)
					throws SQLException {
				ArtifactConfig obj = new ArtifactConfig();
				obj.setId(arg0.getInt("id"));
				obj.setRoleId(arg0.getInt("role_id"));
				obj.setBaseAttr(arg0.getString("base_attr"));
				obj.setEffectActive(arg0.getString("effect_active"));
				obj.setEffectPassive(arg0.getString("effect_passive"));
				obj.setPower(arg0.getInt("power"));
				obj.setSpellIds(arg0.getString("spell_ids"));
				obj.setItems(arg0.getString("items"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
