/*
 * Configures the shared DAO for t_u_activity. init sets the insert, update, delete and select
 * statements, plus a row mapper that fills every Activity field. The column hooks tell the base
 * class how to key deletes. Unlike the other DAOs in this package, the select here takes no key
 * and reads the whole table.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ActivityDaoImpl extends BaseGameDaoImpl<Activity> {
	/** 默认的 **/
	private static final ActivityDaoImpl DEFAULT = new ActivityDaoImpl();

	public static ActivityDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		// The column list matches Activity's twenty DBColumn fields, and the named parameters
		// follow its field names. Adding a column means editing insert, update and the row mapper
		// together.
		SQL_INSERT = "insert into `t_u_activity` (`id`, `name`, `title`, `type`, `time_type`, `reset_type`, `reset_cron`, `status`, `details`, `begin_time`, `end_time`, `icon`, `item_ids`, `day_interval`, `mail_template_ids`, `extra_att`, `show_weight`, `cross_server`, `show_activity`, `limit_store_activity`)values(:id, :name, :title, :type, :timeType, :resetType, :resetCron, :status, :details, :beginTime, :endTime, :icon, :itemIds, :dayInterval, :mailTemplateIds, :extraAtt, :showWeight, :crossServer, :showActivity, :limitStoreActivity)";
		// Also sets id to itself. Only the WHERE on id decides which row changes.
		SQL_UPDATE = "update `t_u_activity` set `id`=:id, `name`=:name, `title`=:title, `type`=:type, `time_type`=:timeType, `reset_type`=:resetType, `reset_cron`=:resetCron, `status`=:status, `details`=:details, `begin_time`=:beginTime, `end_time`=:endTime, `icon`=:icon, `item_ids`=:itemIds, `day_interval`=:dayInterval, `mail_template_ids`=:mailTemplateIds, `extra_att`=:extraAtt, `show_weight`=:showWeight, `cross_server`=:crossServer, `show_activity`=:showActivity, `limit_store_activity`=:limitStoreActivity  where `id`=:id";
		SQL_DELETE = "delete from `t_u_activity` where `id`= ?";
		// Has no WHERE clause and no placeholder, so a query returns every activity.
		SQL_SELECT = "select * from `t_u_activity`";

		rowMapper = new RowMapper<Activity>() {
			@Override
			public Activity mapRow(ResultSet rs, int rowNum) throws SQLException {
				Activity obj = new Activity();
				obj.setId(rs.getInt("id"));
				obj.setName(rs.getString("name"));
				obj.setTitle(rs.getString("title"));
				obj.setType(rs.getInt("type"));
				// getByte and getInt give 0 for a NULL column. A NULL stored value therefore loads
				// as 0, not as the field defaults such as status 2.
				obj.setTimeType(rs.getByte("time_type"));
				obj.setResetType(rs.getInt("reset_type"));
				obj.setResetCron(rs.getString("reset_cron"));
				obj.setStatus(rs.getByte("status"));
				obj.setDetails(rs.getString("details"));
				// getTimestamp returns null for a NULL column. Otherwise the Timestamp is stored
				// as the Date.
				obj.setBeginTime(rs.getTimestamp("begin_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setIcon(rs.getString("icon"));
				obj.setItemIds(rs.getString("item_ids"));
				obj.setDayInterval(rs.getString("day_interval"));
				obj.setMailTemplateIds(rs.getString("mail_template_ids"));
				obj.setExtraAtt(rs.getString("extra_att"));
				obj.setShowWeight(rs.getInt("show_weight"));
				obj.setCrossServer(rs.getInt("cross_server"));
				obj.setShowActivity(rs.getInt("show_activity"));
				obj.setLimitStoreActivity(rs.getInt("limit_store_activity"));
				return obj;
			}
		};
	}

	/**
	 * Returns null, in step with a select statement that has no key placeholder.
	 */
	protected String[] getSelectColumns() {
		return null;
	}

	@Override
	protected Object[] getDeleteParam(Activity data) {
		return new Object[] { data.getId() };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}

}
