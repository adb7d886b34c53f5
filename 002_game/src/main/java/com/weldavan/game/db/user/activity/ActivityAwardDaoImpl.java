/*
 * Configures the shared DAO for the t_u_activity_award table. init fills the inherited SQL strings
 * and row mapper, and the column hooks name award_id as the key for both selects and deletes.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ActivityAwardDaoImpl extends BaseGameDaoImpl<ActivityAward> {
	/** 默认的 **/
	private static final ActivityAwardDaoImpl DEFAULT = new ActivityAwardDaoImpl();

	public static ActivityAwardDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		// The named parameters mirror ActivityAward's property names. desc is backquoted because
		// it is a SQL keyword.
		SQL_INSERT = "insert into `t_u_activity_award` (`award_id`, `resource_type`, `resource_id`, `number`, `desc`, `extra_att`)values(:awardId, :resourceType, :resourceId, :number, :desc, :extraAtt)";
		// Finds the row by award_id and also sets award_id to the same value.
		SQL_UPDATE = "update `t_u_activity_award` set `award_id`=:awardId, `resource_type`=:resourceType, `resource_id`=:resourceId, `number`=:number, `desc`=:desc, `extra_att`=:extraAtt  where `award_id`=:awardId";
		// Delete and select use one positional placeholder. getDeleteParam and getSelectColumns
		// supply the award id for it.
		SQL_DELETE = "delete from `t_u_activity_award` where `award_id`= ?";
		SQL_SELECT = "select * from `t_u_activity_award` where `award_id`=?";

		rowMapper = new RowMapper<ActivityAward>() {
			@Override
			public ActivityAward mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Maps each of the six columns into a new ActivityAward. getInt turns a NULL
				// numeric column into 0.
				ActivityAward obj = new ActivityAward();
				obj.setAwardId(rs.getInt("award_id"));
				obj.setResourceType(rs.getInt("resource_type"));
				obj.setResourceId(rs.getInt("resource_id"));
				obj.setNumber(rs.getInt("number"));
				obj.setDesc(rs.getString("desc"));
				obj.setExtraAtt(rs.getString("extra_att"));

				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "award_id" };
	}

	@Override
	protected Object[] getDeleteParam(ActivityAward data) {
		return new Object[] { data.getAwardId() };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "award_id" };
	}

}
