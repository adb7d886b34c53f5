/*
 * Reads t_s_era_mystery_rewards into EraMysteryRewardsConfig objects, copying id, type, difficulty
 * and the raw rewards string. EraMysteryRewardsConfigProvider.load fetches them through the shared
 * DEFAULT instance.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 时代改造奖励
 *
 */
public class EraMysteryRewardsConfigDaoImpl extends BaseDataDaoImpl<EraMysteryRewardsConfig> {

	private static final EraMysteryRewardsConfigDaoImpl DEFAULT = new EraMysteryRewardsConfigDaoImpl();

	public static EraMysteryRewardsConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.db.BaseDataDaoImpl#init()
	 */
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_era_mystery_rewards`";

		rowMapper = new RowMapper<EraMysteryRewardsConfig>() {
			@Override
			public EraMysteryRewardsConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				EraMysteryRewardsConfig obj = new EraMysteryRewardsConfig();
				obj.setId(rs.getInt("id"));
				// type and difficulty are read as bytes to match the setters, and the provider
				// uses them as the two keys of its nested lookup.
				obj.setType(rs.getByte("type"));
				obj.setDifficulty(rs.getByte("difficulty"));
				// Parsed into Resource objects only when init runs on the config.
				obj.setRewards(rs.getString("rewards"));
				return obj;
			}
		};
	}
	
	/* (non-Javadoc)
	 * @see com.weldavan.db.BaseDataDaoImpl#getSelectColumns()
	 */
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
	
}
