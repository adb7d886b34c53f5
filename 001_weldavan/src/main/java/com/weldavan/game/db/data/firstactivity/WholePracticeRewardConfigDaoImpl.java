/*
 * Supplies the singleton DAO that reads rows of the t_s_whole_practice_reward table and turns each
 * into a WholePracticeRewardConfig with its id, score and rewards string.
 * WholePracticeRewardConfigProvider pulls its list through getDefault() and queryAll().
 */
package com.weldavan.game.db.data.firstactivity;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WholePracticeRewardConfigDaoImpl extends BaseDataDaoImpl<WholePracticeRewardConfig> {

	private static final WholePracticeRewardConfigDaoImpl DEFAULT = new WholePracticeRewardConfigDaoImpl();

	public static WholePracticeRewardConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_whole_practice_reward`";

		// Each row maps to a fresh object, so no config instance is shared between rows.
		rowMapper = new RowMapper<WholePracticeRewardConfig>() {

			@Override
			public WholePracticeRewardConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				WholePracticeRewardConfig obj = new WholePracticeRewardConfig();
				
				obj.setId(rs.getInt("id"));
				obj.setScore(rs.getInt("score"));
				obj.setRewards(rs.getString("rewards"));
				
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
