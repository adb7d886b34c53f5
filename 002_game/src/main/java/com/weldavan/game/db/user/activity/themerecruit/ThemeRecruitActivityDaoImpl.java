/*
 * Maps rows of t_u_theme_recruit_activity to ThemeRecruitActivity objects and back, through one
 * shared instance keyed by the activity id. The base DAO runs the SQL and row mapper set in init.
 * It selects and deletes by the id columns and value the overrides return.
 */
package com.weldavan.game.db.user.activity.themerecruit;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ThemeRecruitActivityDaoImpl extends BaseGameDaoImpl<ThemeRecruitActivity> {

	private static final ThemeRecruitActivityDaoImpl DEFAULT = new ThemeRecruitActivityDaoImpl();

	public static ThemeRecruitActivityDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}

	@Override
	protected Object getDeleteParam(ThemeRecruitActivity data) {
		return data.getId();
	}

	@Override
	protected void init() {
		// Named parameters follow the entity's property names (roleId for role_id); gifts is
		// stored as the raw json string.
		SQL_INSERT = "insert into `t_u_theme_recruit_activity` (`id`, `time_type`, `begin_time`, `end_time`, `begin_day`, `end_day`, `over`, `role_id`, `gifts`, `create_time`)"
				+ "values(:id, :timeType, :beginTime, :endTime, :beginDay, :endDay, :over, :roleId, :gifts, :createTime)";
		// Every column, id included, is rewritten on the row matched by id.
		SQL_UPDATE = "update `t_u_theme_recruit_activity` set `id`=:id, `time_type`=:timeType, `begin_time`=:beginTime, `end_time`=:endTime, `begin_day`=:beginDay, "
				+ "`end_day`=:endDay, `over`=:over, `role_id`=:roleId, `gifts`=:gifts, `create_time`=:createTime  where `id`=:id";
		SQL_DELETE = "delete from `t_u_theme_recruit_activity` where `id`= ?";
		SQL_SELECT = "select * from `t_u_theme_recruit_activity` where `id`=?";

		this.rowMapper = new RowMapper<ThemeRecruitActivity>() {
			@Override
			public ThemeRecruitActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
				// The mapper copies columns only, so itemMap stays the empty map until init runs
				// on the loaded object.
				ThemeRecruitActivity obj = new ThemeRecruitActivity();
				obj.setId(rs.getInt("id"));
				obj.setTimeType(rs.getInt("time_type"));
				obj.setBeginTime(rs.getTimestamp("begin_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setBeginDay(rs.getInt("begin_day"));
				obj.setEndDay(rs.getInt("end_day"));
				obj.setOver(rs.getBoolean("over"));
				obj.setRoleId(rs.getInt("role_id"));
				obj.setGifts(rs.getString("gifts"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}
}
