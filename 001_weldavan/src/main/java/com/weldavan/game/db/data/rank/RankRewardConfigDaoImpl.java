/*
 * Reads all rows of t_s_rank_reward into RankRewardConfig objects through one shared instance. The
 * mapper copies the id, the type, param and the raw rewards string. Parsing is left to init(),
 * which the provider calls.
 */
package com.weldavan.game.db.data.rank;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RankRewardConfigDaoImpl extends BaseDataDaoImpl<RankRewardConfig> {
	private static final RankRewardConfigDaoImpl DEFAULT = new RankRewardConfigDaoImpl();

	public static RankRewardConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_rank_reward`";
		rowMapper = new RowMapper<RankRewardConfig>() {
			@Override
			public RankRewardConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				RankRewardConfig obj = new RankRewardConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				// The param column is copied as an int, with no range check.
				obj.setParam(rs.getInt("param"));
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
