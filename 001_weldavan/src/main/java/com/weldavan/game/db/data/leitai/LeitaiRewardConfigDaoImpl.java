/*
 * Loads rows of t_s_leitai_rewards into LeitaiRewardConfig objects through one shared instance,
 * setting the base class's query string and a row mapper. The mapper copies the cycle, the type,
 * the rank bounds and the raw rewards string; any further processing of that string is left to the
 * config's init, which the provider calls.
 */
package com.weldavan.game.db.data.leitai;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * t_s_leitai_rewards
 */
public class LeitaiRewardConfigDaoImpl extends BaseDataDaoImpl<LeitaiRewardConfig> {
	
	private static final LeitaiRewardConfigDaoImpl DEFAULT = new LeitaiRewardConfigDaoImpl();

	public static LeitaiRewardConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	/**
	 * (non-Javadoc)
	 * @see com.weldavan.db.BaseDataDaoImpl#init()
	 */
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_leitai_rewards`";

		rowMapper = new RowMapper<LeitaiRewardConfig>() {

			@Override
			public LeitaiRewardConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				LeitaiRewardConfig obj = new LeitaiRewardConfig();

				obj.setCycle(rs.getInt("cycle"));

				obj.setType(rs.getInt("type"));

				obj.setMinRank(rs.getInt("min_rank"));

				obj.setMaxRank(rs.getInt("max_rank"));

				obj.setRewards(rs.getString("rewards"));

				return obj;
			}
		};
	}

	/**
	 * (non-Javadoc)
	 * @see com.weldavan.db.BaseDataDaoImpl#getSelectColumns()
	 */
	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
