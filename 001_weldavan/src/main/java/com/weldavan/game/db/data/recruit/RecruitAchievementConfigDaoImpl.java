/*
 * Maps each row of t_s_recruit_achievement to a RecruitAchievementConfig, reached through one
 * shared instance. init sets the inherited select statement and a row mapper that copies all seven
 * columns. Rewards stay a raw string until the config's own init parses them.
 */
package com.weldavan.game.db.data.recruit;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * t_s_recruit_achievement
 *
 */
public class RecruitAchievementConfigDaoImpl extends BaseDataDaoImpl<RecruitAchievementConfig> {

	/** 单例 */
	private static final RecruitAchievementConfigDaoImpl DEFAULT = new RecruitAchievementConfigDaoImpl();

	/**
	 * 单例
	 * 
	 * @return
	 */
	public static RecruitAchievementConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_recruit_achievement`";
		rowMapper = new RowMapper<RecruitAchievementConfig>() {

			@Override
			public RecruitAchievementConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				RecruitAchievementConfig obj = new RecruitAchievementConfig();
				obj.setId(rs.getInt("id"));
				// type and kind are read as bytes, matching the Byte keys the provider uses to
				// index chain starts.
				obj.setType(rs.getByte("type"));
				obj.setKind(rs.getByte("kind"));
				obj.setProgress(rs.getInt("progress"));
				obj.setBeforeId(rs.getInt("before_id"));
				obj.setRewards(rs.getString("rewards"));
				// auto_use is read with getBoolean, so under JDBC a numeric 0 gives false and
				// other numbers give true.
				obj.setAutoUse(rs.getBoolean("auto_use"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
