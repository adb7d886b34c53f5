/*
 * Reads t_s_era_mystery into EraMysteryConfig objects and copies the rewards column as a raw
 * string. EraMysteryConfigProvider.load parses that string by calling init on each result.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 时代改造配置表
 *
 */
public class EraMysteryConfigDaoImpl extends BaseDataDaoImpl<EraMysteryConfig> {

	/**
	 * One instance for the whole process, reached through getDefault.
	 */
	private static final EraMysteryConfigDaoImpl DEFAULT = new EraMysteryConfigDaoImpl();

	public static EraMysteryConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.db.BaseDataDaoImpl#init()
	 */
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_era_mystery`";

		rowMapper = new RowMapper<EraMysteryConfig>() {
			@Override
			public EraMysteryConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				EraMysteryConfig obj = new EraMysteryConfig();
				obj.setId(rs.getInt("id"));
				obj.setNumber(rs.getInt("number"));
				// Kept as text here, because the Resource array is filled only when init runs.
				obj.setRewards(rs.getString("rewards"));
				obj.setWeight(rs.getInt("weight"));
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
