/*
 * Supplies the SQL and row mapping for the t_u_rebate_mission_artificial table, whose rows are
 * keyed by the single id column. init fills the four statements and the RowMapper that the base
 * DAO class works with. Insert and update use named parameters that match the entity's property
 * names, while delete and select use positional placeholders filled in the order given by the
 * column lists and parameters returned by the overrides below.
 */
package com.weldavan.game.db.user.operatemission.rebate;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RebateMissionArtificialDaoImpl extends
		BaseGameDaoImpl<RebateMissionArtificial> {

	private static final RebateMissionArtificialDaoImpl DEFAULT = new RebateMissionArtificialDaoImpl();

	public static RebateMissionArtificialDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {

		SQL_INSERT = "insert into `t_u_rebate_mission_artificial` (`id`, `time_type`, `begin_time`, `end_time`, `begin_day`, `end_day`, `over`, `type`, `details`, `day`, `recharge_id`, `update_time`)" +
							"values(:id, :timeType, :beginTime, :endTime, :beginDay, :endDay, :over, :type, :details, :day, :rechargeId, :updateTime)";

		// Every column is rewritten, id included, but the row is found by that same id, so the id
		// value itself never changes.
		SQL_UPDATE = 	"update `t_u_rebate_mission_artificial` set "+
						"`id`=:id, `time_type`=:timeType, `begin_time`=:beginTime, `end_time`=:endTime, `begin_day`=:beginDay, " +
						"`end_day`=:endDay, `over`=:over, `type`=:type, `details`=:details, `day`=:day, `recharge_id`=:rechargeId, " +
						"`update_time`=:updateTime "+
						" where `id`=:id";

		// The single placeholder is filled from getDeleteParam, which must stay in the same order
		// as getDeleteColumns.
		SQL_DELETE = "delete from `t_u_rebate_mission_artificial` where `id`= ?";

		SQL_SELECT = "select * from `t_u_rebate_mission_artificial` where `id`=?";

		rowMapper = new RowMapper<RebateMissionArtificial>() {
			@Override
			public RebateMissionArtificial mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				RebateMissionArtificial obj = new RebateMissionArtificial();


				// Column names must match the table; through JDBC a NULL int column reads as 0 and
				// a NULL over column reads as false.
				obj.setId(rs.getInt("id"));
				obj.setTimeType(rs.getInt("time_type"));
				obj.setBeginTime(rs.getTimestamp("begin_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setBeginDay(rs.getInt("begin_day"));
				obj.setEndDay(rs.getInt("end_day"));
				obj.setOver(rs.getBoolean("over"));
				obj.setType(rs.getInt("type"));
				obj.setDetails(rs.getString("details"));
				obj.setDay(rs.getInt("day"));
				obj.setRechargeId(rs.getInt("recharge_id"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));

				return obj;
			}
		};

	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}

	/**
	 * Supplies the entity's id for the positional placeholder in SQL_DELETE.
	 */
	@Override
	protected Object[] getDeleteParam(RebateMissionArtificial entity) {
		return new Object[] { entity.getId() };
	}

}
