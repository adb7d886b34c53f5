/*
 * Supplies the SQL and row mapping for t_u_battle_climb_record. Inserts and updates bind named
 * parameters from the record's properties. A select fetches every row for one climb_id, and
 * deletes go by id. queryMax reports the largest id, which the provider uses to seed its id
 * counter.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class BattleClimbRecordDaoImpl extends BaseGameDaoImpl<BattleClimbRecord> {

	private static final BattleClimbRecordDaoImpl DEFAULT = new BattleClimbRecordDaoImpl();

	public static BattleClimbRecordDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_battle_climb_record` (`id`, "
				+ "`climb_id`, `player_id`, `power`, `pass_time`, `formations`, `record_id`)values" + "(:id, "
				+ ":climbId, :playerId, :power, :passTime, :formations, :recordId)";

		// The update rewrites every column, including id, and matches the row by id.
		SQL_UPDATE = "update `t_u_battle_climb_record` set `id`=:id, " + "`climb_id`=:climbId, `player_id`=:playerId, "
				+ "`power`=:power, `pass_time`=:passTime, `formations`=:formations, `record_id`=:recordId "
				+ " where `id`=:id";

		SQL_DELETE = "delete from `t_u_battle_climb_record` where `id`= ?";

		// Returns all records of one climb, which the cache wraps into a BattleClimbRecordSet.
		SQL_SELECT = "select * from `t_u_battle_climb_record` where `climb_id`=?";

		// formationRoles is not filled here; callers need init() to parse the formations string.
		rowMapper = new RowMapper<BattleClimbRecord>() {

			@Override
			public BattleClimbRecord mapRow(ResultSet rs, int rowNum) throws SQLException {
				BattleClimbRecord obj = new BattleClimbRecord();
				obj.setId(rs.getInt("id"));
				obj.setClimbId(rs.getInt("climb_id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setPower(rs.getLong("power"));
				// pass_time is read as a Timestamp, a Date subclass, so it keeps time of day.
				obj.setPassTime(rs.getTimestamp("pass_time"));
				obj.setFormations(rs.getString("formations"));
				obj.setRecordId(rs.getInt("record_id"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		// Names the column for the single ? in SQL_SELECT.
		return new String[] { "climb_id" };
	}

	@Override
	protected Object getDeleteParam(BattleClimbRecord data) {
		// Supplies the id bound to the ? in SQL_DELETE, matching getDeleteColumns.
		return data.getId();
	}

	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}

	public int queryMax() {
		return this.queryMax("id");
	}

}
