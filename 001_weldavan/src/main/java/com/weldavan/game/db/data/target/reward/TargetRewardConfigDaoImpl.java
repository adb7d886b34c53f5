/*
 * Loads every row of the target reward table as TargetRewardConfig objects through the shared
 * DEFAULT instance. init sets a select-all statement and a row mapper that copies the six stored
 * columns by name.
 */
package com.weldavan.game.db.data.target.reward;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class TargetRewardConfigDaoImpl extends BaseDataDaoImpl<TargetRewardConfig> {

	private static final TargetRewardConfigDaoImpl DEFAULT = new TargetRewardConfigDaoImpl();

	public static TargetRewardConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_target_reward`";

		rowMapper = new RowMapper<TargetRewardConfig>() {
			
			public TargetRewardConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				TargetRewardConfig obj = new TargetRewardConfig();

				// Only stored columns are set here; resouce stays null until the provider calls
				// init on each object.
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setTarget(rs.getInt("target"));
				obj.setTargetChapter(rs.getInt("target_chapter"));
				obj.setReward(rs.getString("reward"));
				obj.setKind(rs.getInt("kind"));

				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
