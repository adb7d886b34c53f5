/*
 * Reads every row of t_s_lianxu_stage into LianXuStageConfig objects through one shared instance;
 * init sets the select statement and the row mapper that the base class uses.
 */
package com.weldavan.game.db.data.lianxu;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 连续闯关
 * 
 */
public class LianXuStageConfigDaoImpl extends BaseDataDaoImpl<LianXuStageConfig> {

	private static final LianXuStageConfigDaoImpl DEFAULT = new LianXuStageConfigDaoImpl();

	public static LianXuStageConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_lianxu_stage`";

		// Copies the six columns by name. Resources is left unset here and is built later, when
		// the provider calls init on each object.
		rowMapper = new RowMapper<LianXuStageConfig>() {

			@Override
			public LianXuStageConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				LianXuStageConfig obj = new LianXuStageConfig();
				obj.setId(rs.getInt("id"));
				obj.setDifficult(rs.getInt("difficult"));
				obj.setPassReward(rs.getString("pass_reward"));
				obj.setPassStar(rs.getInt("pass_star"));
				obj.setMinStageId(rs.getInt("min_stage_id"));
				obj.setMaxStageId(rs.getInt("max_stage_id"));

				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
