/*
 * Maps t_u_player_relic_mission rows to PlayerRelicMission and back. Update and delete match
 * player_id and mission_id together, while select uses player_id alone, so one key lookup yields a
 * player's whole mission list. PlayerRelicMissionProvider.create builds its set from that list.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * DAO for t_u_player_relic_mission. A row is identified by player_id and mission_id together.
 */
public class PlayerRelicMissionDaoImpl extends BaseGameDaoImpl<PlayerRelicMission> {

	private static final PlayerRelicMissionDaoImpl DEFAULL = new PlayerRelicMissionDaoImpl();

	public static PlayerRelicMissionDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_relic_mission` (`player_id`, `mission_id`, `progress`, `status`)values(:playerId, :missionId, :progress, :status)";

		// Both key columns are taken from the object. Changing missionId in memory makes the
		// update match no row.
		SQL_UPDATE = "update `t_u_player_relic_mission` set `player_id`=:playerId, `mission_id`=:missionId, `progress`=:progress, `status`=:status  where `player_id`=:playerId and `mission_id`=:missionId";

		SQL_DELETE = "delete from `t_u_player_relic_mission` where `player_id`= ? and `mission_id`= ?";

		// Selects by player_id alone, so one query returns all missions of a player.
		SQL_SELECT = "select * from `t_u_player_relic_mission` where `player_id`=?";

		rowMapper = new RowMapper<PlayerRelicMission>() {
			@Override
			public PlayerRelicMission mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerRelicMission obj = new PlayerRelicMission();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setMissionId(rs.getInt("mission_id"));
				obj.setProgress(rs.getInt("progress"));
				// status is read with getByte to fit the byte field. A NULL gives 0, the same
				// status new missions start in.
				obj.setStatus(rs.getByte("status"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// One column, matching the single placeholder of SQL_SELECT.
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "mission_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerRelicMission data) {
		// Player first, then mission, in the same order as getDeleteColumns and SQL_DELETE. For
		// example, player 1001 and mission 5 deletes where player_id=1001 and mission_id=5.
		return new Object[] { data.getPlayerId(), data.getMissionId() };
	}

}
