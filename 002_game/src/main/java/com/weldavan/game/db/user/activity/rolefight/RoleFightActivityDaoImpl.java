/*
 * Maps rows of t_u_role_fight_activity to RoleFightActivity objects and back, through one shared
 * instance keyed by the activity id. The base DAO runs the SQL strings and row mapper that init
 * fills in. It selects and deletes by the id columns and value the overrides return.
 */
package com.weldavan.game.db.user.activity.rolefight;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RoleFightActivityDaoImpl extends BaseGameDaoImpl<RoleFightActivity> {

	private static final RoleFightActivityDaoImpl DEFAULT = new RoleFightActivityDaoImpl();

	public static RoleFightActivityDaoImpl getDefault() {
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
	protected Object getDeleteParam(RoleFightActivity data) {
		return data.getId();
	}

	@Override
	protected void init() {
		// Insert and update use named parameters spelled as the entity's property names (timeType
		// for time_type). The role and chapter columns travel as plain strings.
		SQL_INSERT = "insert into `t_u_role_fight_activity` (`id`, `time_type`, `begin_time`, `end_time`, `begin_day`, `end_day`, `over`, "
				+ "`topic_roles`, `roles`, `chapter_infos`, `chapter_rewards`, `create_time`)"
				+ "values(:id, :timeType, :beginTime, :endTime, :beginDay, :endDay, :over, :topicRoles, :roles, :chapterInfos, :chapterRewards, :createTime)";
		// The update rewrites every column, id included, of the row matched by id, so each
		// in-memory field overwrites the stored value.
		SQL_UPDATE = "update `t_u_role_fight_activity` set `id`=:id, `time_type`=:timeType, `begin_time`=:beginTime, `end_time`=:endTime, "
				+ "`begin_day`=:beginDay, `end_day`=:endDay, `over`=:over, `topic_roles`=:topicRoles, `roles`=:roles, "
				+ "`chapter_infos`=:chapterInfos, `chapter_rewards`=:chapterRewards, `create_time`=:createTime  where `id`=:id";
		SQL_DELETE = "delete from `t_u_role_fight_activity` where `id`= ?";
		SQL_SELECT = "select * from `t_u_role_fight_activity` where `id`=?";

		this.rowMapper = new RowMapper<RoleFightActivity>() {
			@Override
			public RoleFightActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
				RoleFightActivity obj = new RoleFightActivity();
				obj.setId(rs.getInt("id"));
				obj.setTimeType(rs.getInt("time_type"));
				obj.setBeginTime(rs.getTimestamp("begin_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setBeginDay(rs.getInt("begin_day"));
				obj.setEndDay(rs.getInt("end_day"));
				obj.setOver(rs.getBoolean("over"));
				obj.setTopicRoles(rs.getString("topic_roles"));
				obj.setRoles(rs.getString("roles"));
				obj.setChapterInfos(rs.getString("chapter_infos"));
				obj.setChapterRewards(rs.getString("chapter_rewards"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}
}
