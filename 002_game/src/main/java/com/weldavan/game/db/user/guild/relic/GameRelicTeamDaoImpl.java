/*
 * Maps relic teams to table t_u_game_relic_team, where each row is keyed by player and formation
 * type and holds an open flag. A select by player returns all of that player's formations.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GameRelicTeamDaoImpl extends BaseGameDaoImpl<GameRelicTeam> {
	private static final GameRelicTeamDaoImpl DEFAULL = new GameRelicTeamDaoImpl();

	public static GameRelicTeamDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_game_relic_team` (`player_id`, `formation_type`, `open`)values(:playerId, :formationType, :open)";

		SQL_UPDATE = "update `t_u_game_relic_team` set `player_id`=:playerId, `formation_type`=:formationType, `open`=:open  where `player_id`=:playerId and `formation_type`=:formationType";

		SQL_DELETE = "delete from `t_u_game_relic_team` where `player_id`= ? and `formation_type`= ?";

		// Filters on player_id alone, the column that getSelectColumns names, so one query returns
		// every formation type a player has.
		SQL_SELECT = "select * from `t_u_game_relic_team` where `player_id`=?";

		rowMapper = new RowMapper<GameRelicTeam>() {
			@Override
			public GameRelicTeam mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameRelicTeam obj = new GameRelicTeam();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setFormationType(rs.getInt("formation_type"));
				obj.setOpen(rs.getBoolean("open"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		// Deletes need both key columns, in the same order as getDeleteParam returns their values.
		return new String[] { "player_id", "formation_type" };
	}

	@Override
	protected Object[] getDeleteParam(GameRelicTeam data) {
		return new Object[] { data.getPlayerId(), data.getFormationType() };
	}

}
