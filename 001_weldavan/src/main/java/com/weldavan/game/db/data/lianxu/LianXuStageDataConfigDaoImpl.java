/*
 * Reads all of t_s_lianxu_stage_data through one shared DAO instance, turning each row into a
 * LianXuStageDataConfig with the row mapper set in init.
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
public class LianXuStageDataConfigDaoImpl extends BaseDataDaoImpl<LianXuStageDataConfig> {

	private static final LianXuStageDataConfigDaoImpl DEFAULT = new LianXuStageDataConfigDaoImpl();

	public static LianXuStageDataConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_lianxu_stage_data`";

		// Copies only the eleven raw columns. The power columns are read with getLong to match the
		// long fields. The formation and pass-rule strings stay unparsed until the provider calls
		// init on the object.
		rowMapper = new RowMapper<LianXuStageDataConfig>() {

			@Override
			public LianXuStageDataConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				LianXuStageDataConfig obj = new LianXuStageDataConfig();
				obj.setId(rs.getInt("id"));
				obj.setDifficult(rs.getInt("difficult"));
				obj.setStage(rs.getInt("stage"));
				obj.setYinFormation(rs.getString("yin_formation"));
				obj.setYinIndex(rs.getInt("yin_index"));
				obj.setYinPower(rs.getLong("yin_power"));
				obj.setYangFormation(rs.getString("yang_formation"));
				obj.setYangIndex(rs.getInt("yang_index"));
				obj.setYangPower(rs.getLong("yang_power"));
				obj.setPassRule(rs.getString("pass_rule"));
				obj.setReward(rs.getString("reward"));

				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
