/*
 * Reads every row of t_s_castor_achievement and builds a CastorAchievementConfig for each from the
 * id, progress, rewards and auto_use columns. CastorAchievementConfigProvider gets the shared
 * instance through getDefault and calls queryAll.
 */
package com.weldavan.game.db.data.castor;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 聚宝盆：成就配置表
 * 
 */
public class CastorAchievementConfigDaoImpl extends BaseDataDaoImpl<CastorAchievementConfig> {
	private static final CastorAchievementConfigDaoImpl DEFAULT = new CastorAchievementConfigDaoImpl();

	public static CastorAchievementConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	/** 初始化 */
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_castor_achievement`";

		rowMapper = new RowMapper<CastorAchievementConfig>() {
			@Override
			public CastorAchievementConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				CastorAchievementConfig obj = new CastorAchievementConfig();

				obj.setId(rs.getInt("id"));
				obj.setProgress(rs.getInt("progress"));
				// rewards may come back null for an empty cell; CastorAchievementConfig.init skips
				// parsing in that case.
				obj.setRewards(rs.getString("rewards"));
				// JDBC getBoolean yields false for SQL NULL and for a numeric 0, so an unset
				// auto_use reads as false.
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
