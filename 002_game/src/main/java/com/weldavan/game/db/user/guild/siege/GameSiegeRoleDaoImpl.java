/*
 * Holds the SQL and row mapping for t_u_game_siege_role. Rows are written and deleted by
 * instance_id but selected by player_id, so one player may own many role rows. reset empties the
 * whole table.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GameSiegeRoleDaoImpl extends BaseGameDaoImpl<GameSiegeRole> {

	private static final GameSiegeRoleDaoImpl DEFAULL = new GameSiegeRoleDaoImpl();

	public static GameSiegeRoleDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_game_siege_role` (`instance_id`, `player_id`, `fatigue`)" + "values(:instanceId, :playerId, :fatigue)";
		// Matches on instance_id alone and rewrites player_id too, so a role row could be moved to
		// another player by update.
		SQL_UPDATE = "update `t_u_game_siege_role` set `instance_id`=:instanceId, `player_id`=:playerId, `fatigue`=:fatigue "
				+ " where `instance_id`=:instanceId";
		SQL_DELETE = "delete from `t_u_game_siege_role` where `instance_id`= ?";
		// Returns all role rows of one player; the placeholder lines up with getSelectColumns.
		SQL_SELECT = "select * from `t_u_game_siege_role` where `player_id`=?";

		this.rowMapper = new RowMapper<GameSiegeRole>() {
			@Override
			public GameSiegeRole mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameSiegeRole obj = new GameSiegeRole();
				obj.setInstanceId(rs.getLong("instance_id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setFatigue(rs.getInt("fatigue"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "instance_id" };
	}

	@Override
	protected Object[] getDeleteParam(GameSiegeRole data) {
		// One value, matching the single instance_id placeholder in SQL_DELETE.
		return new Object[] { data.getInstanceId() };
	}

	public void reset() {
		// Truncates the table, dropping role rows of every player at once.
		super.truncate();
	}

}
