/*
 * Reads all of t_s_lianxu_stage_progress through one shared DAO instance; the row mapper built in
 * init turns each row into a LianXuStageProgressConfig.
 */
package com.weldavan.game.db.data.lianxu;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 连续闯关 进度奖励
 * 
 */
public class LianXuStageProgressConfigDaoImpl extends BaseDataDaoImpl<LianXuStageProgressConfig> {

	private static final LianXuStageProgressConfigDaoImpl DEFAULT = new LianXuStageProgressConfigDaoImpl();

	public static LianXuStageProgressConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_lianxu_stage_progress`";

		// Copies id, difficulty, progress and the raw reward string; the provider runs init on
		// each object after the query.
		rowMapper = new RowMapper<LianXuStageProgressConfig>() {

			@Override
			public LianXuStageProgressConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				LianXuStageProgressConfig obj = new LianXuStageProgressConfig();
				obj.setId(rs.getInt("id"));
				obj.setDifficult(rs.getInt("difficult"));
				obj.setProgress(rs.getInt("progress"));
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
