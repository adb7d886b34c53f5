/*
 * Singleton DAO for t_s_arena_rank_reward: init sets the inherited select statement and a row
 * mapper, and ArenaRankRewardConfigProvider.load reads the rows through queryAll.
 */
package com.weldavan.game.db.data.arena;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ArenaRankRewardConfigDaoImpl extends BaseDataDaoImpl<ArenaRankRewardConfig> {

	/** 单例默认. */
	private static final ArenaRankRewardConfigDaoImpl DEFAULT = new ArenaRankRewardConfigDaoImpl();

	/**
	 * 获取单例默认.
	 * 
	 * @return the default
	 */
	public static ArenaRankRewardConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		SQL_SELECT = "select * from `t_s_arena_rank_reward`";
		
		rowMapper = new RowMapper<ArenaRankRewardConfig>() {

			@Override
			public ArenaRankRewardConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Copies only the five columns; resources and frameConfigs are filled later by the
				// provider. A NULL rewards column arrives as a null string through getString.
				ArenaRankRewardConfig obj = new ArenaRankRewardConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				obj.setBeginRank(rs.getInt("begin_rank"));
				obj.setEndRank(rs.getInt("end_rank"));
				obj.setRewards(rs.getString("rewards"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}

}
