/*
 * Loads every row of t_s_era_event_reward through a single shared DAO instance. Only id and
 * rewards are copied onto each new EraEventRewardConfig; the provider then calls init() on each
 * object.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class EraEventRewardConfigDaoImpl extends BaseDataDaoImpl<EraEventRewardConfig>{

	private static final EraEventRewardConfigDaoImpl DEFAULT = new EraEventRewardConfigDaoImpl();
	
	public static EraEventRewardConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		// Select-all query, of which only two columns are read.
		SQL_SELECT = "select * from `t_s_era_event_reward`";
		rowMapper = new RowMapper<EraEventRewardConfig>() {

			@Override
			public EraEventRewardConfig mapRow(ResultSet resultSet, int rowNum)
					throws SQLException {
				EraEventRewardConfig obj = new EraEventRewardConfig();
				obj.setId(resultSet.getInt("id"));
				// getString yields null for an SQL NULL rewards value.
				obj.setRewards(resultSet.getString("rewards"));
				return obj;
			}
		};
	}
	

	@Override
	protected String[] getSelectColumns() {
		return null;
	}


}
