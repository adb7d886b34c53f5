/*
 * Supplies the rows of the t_s_unlimit_recruit table as UnlimitRecruitConfig objects through one
 * shared instance. init fills the inherited select statement and a row mapper that copies each
 * column into the matching setter.
 */
package com.weldavan.game.db.data.unlimit;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 无限价值英雄招募配置dao
 * 
 */
public class UnlimitRecruitConfigDaoImpl extends BaseDataDaoImpl<UnlimitRecruitConfig> {

	/**
	 * Single shared instance; UnlimitRecruitConfigProvider loads through getDefault rather than
	 * building its own DAO.
	 */
	private final static UnlimitRecruitConfigDaoImpl DEFAULT = new UnlimitRecruitConfigDaoImpl();

	public static UnlimitRecruitConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {

		SQL_SELECT = "select * from `t_s_unlimit_recruit`";

		rowMapper = new RowMapper<UnlimitRecruitConfig>() {

			@Override
			public UnlimitRecruitConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Columns are read by name, so a column missing from the result makes getInt throw
				// SQLException here.
				UnlimitRecruitConfig obj = new UnlimitRecruitConfig();
				obj.setId(rs.getInt("id"));
				obj.setWeek(rs.getInt("week"));
				obj.setStartDay(rs.getInt("start_day"));
				obj.setEndDay(rs.getInt("end_day"));
				obj.setSort(rs.getInt("sort"));
				obj.setRechargeId(rs.getInt("recharge_id"));
				obj.setRecruitId(rs.getInt("recruit_id"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
