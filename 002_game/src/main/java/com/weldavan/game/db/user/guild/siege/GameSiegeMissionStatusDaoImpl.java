/*
 * Maps mission step rows of t_u_game_siege_mission_status to GameSiegeMissionStatus objects for
 * the shared DAO base class. init supplies the insert, update, delete and select statements and
 * the row mapper, and the overrides name id as the column for selects and deletes.
 * GameSiegeMissionStatusDBQueue binds to the one instance that getDefault returns, and reset
 * clears a whole group with a direct JdbcTemplate call.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GameSiegeMissionStatusDaoImpl extends BaseGameDaoImpl<GameSiegeMissionStatus> {

	/**
	 * The one shared instance, so the queue and the provider work on the same DAO object.
	 */
	private static final GameSiegeMissionStatusDaoImpl DEFAULL = new GameSiegeMissionStatusDaoImpl();

	public static GameSiegeMissionStatusDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// Insert and update bind by name from the object's properties, such as :groupId, while
		// delete and select take positional ? values.
		SQL_INSERT = "insert into `t_u_game_siege_mission_status` (`id`, `group_id`, `type`, `target_id`, `target_type`, `param1`, `param2`)"
				+ "values(:id, :groupId, :type, :targetId, :targetType, :param1, :param2)";
		// Every column is rewritten, id included, for the row whose id matches, so any field left
		// at its default on the object is stored as that default.
		SQL_UPDATE = "update `t_u_game_siege_mission_status` set `id`=:id, `group_id`=:groupId, `type`=:type, `target_id`=:targetId, `target_type`=:targetType, `param1`=:param1, `param2`=:param2 "
				+ " where `id`=:id";
		SQL_DELETE = "delete from `t_u_game_siege_mission_status` where `id`= ?";
		SQL_SELECT = "select * from `t_u_game_siege_mission_status` where `id`=?";
		rowMapper = new RowMapper<GameSiegeMissionStatus>() {
			@Override
			public GameSiegeMissionStatus mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameSiegeMissionStatus obj = new GameSiegeMissionStatus();
				obj.setId(rs.getInt("id"));
				obj.setGroupId(rs.getInt("group_id"));
				// type is read with getByte to match the object's byte setter; the other columns
				// are read as int.
				obj.setType(rs.getByte("type"));
				obj.setTargetId(rs.getInt("target_id"));
				obj.setTargetType(rs.getInt("target_type"));
				obj.setParam1(rs.getInt("param1"));
				obj.setParam2(rs.getInt("param2"));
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
		// One column, in the same order as the single ? of SQL_DELETE.
		return new String[] { "id" };
	}

	@Override
	protected Object[] getDeleteParam(GameSiegeMissionStatus data) {
		return new Object[] { data.getId() };
	}

	/**
	 * Removes the steps of one group straight on the table, outside the write queue. Callers flush
	 * first.
	 */
	public void reset(int groupId) {
		// The table name comes from getTableName rather than a literal, and groupId is a bound
		// parameter; a group with no rows deletes nothing.
		getJdbcTemplate().update("delete from `" + getTableName() + "` where `group_id` = ?", groupId);
	}

}
