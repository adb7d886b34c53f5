/*
 * Maps each row of t_s_recruit_addition to a RecruitAdditionConfig through one shared instance.
 * init sets the inherited select statement and a row mapper for the four columns. The role_rates
 * string is parsed later by the config's init into a map from hero id to rate.
 */
package com.weldavan.game.db.data.recruit;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 英雄附加
 * 
 * 
 */
public class RecruitAdditionConfigDaoImpl extends BaseDataDaoImpl<RecruitAdditionConfig> {

	/** 单例 */
	private static final RecruitAdditionConfigDaoImpl DEFAULT = new RecruitAdditionConfigDaoImpl();

	/**
	 * 单例
	 * 
	 * @return
	 */
	public static RecruitAdditionConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_recruit_addition`";

		rowMapper = new RowMapper<RecruitAdditionConfig>() {

			@Override
			public RecruitAdditionConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				RecruitAdditionConfig obj = new RecruitAdditionConfig();

				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				obj.setParam(rs.getInt("param"));
				// role_rates is kept raw here; entries are split on '|' and each pair on '_' only
				// when the config's init runs.
				obj.setRoleRates(rs.getString("role_rates"));

				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
