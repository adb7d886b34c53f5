/*
 * Maps player siege missions to t_u_player_siege_mission. A row is identified by the pair
 * player_id and mission_id, while the select returns all missions of one player. getAll lists rows
 * with a given status across all players, and reset truncates the whole table.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerSiegeMissionDaoImpl extends BaseGameDaoImpl<PlayerSiegeMission> {

	private static final PlayerSiegeMissionDaoImpl DEFAULL = new PlayerSiegeMissionDaoImpl();
	
	public static PlayerSiegeMissionDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		//@formatter:off
		SQL_INSERT = "insert into `t_u_player_siege_mission` (`player_id`, `mission_id`, `progress`, `status`)" +
					"values" +
					"(:playerId, :missionId, :progress, :status)";

		// Both key columns are set to their current values; the WHERE clause finds the row by the
		// pair.
		SQL_UPDATE = "update `t_u_player_siege_mission` set `player_id`=:playerId, `mission_id`=:missionId, `progress`=:progress, `status`=:status " + 
					" where `player_id`=:playerId and `mission_id`=:missionId";

		// Placeholders take player then mission, in the same order as getDeleteColumns and
		// getDeleteParam below.
		SQL_DELETE = "delete from `t_u_player_siege_mission` where `player_id`= ? and `mission_id`= ?";
		// Selects by player only, so one call returns every mission that player has.
		SQL_SELECT = "select * from `t_u_player_siege_mission` where `player_id`=?";
		rowMapper = new RowMapper<PlayerSiegeMission>() {

			@Override
			public PlayerSiegeMission mapRow(ResultSet rs, int rowNum) throws SQLException {
				//@formatter:off
				PlayerSiegeMission obj = new PlayerSiegeMission();
				//这里需要添加入如下具体列信息
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setMissionId(rs.getInt("mission_id"));
				obj.setProgress(rs.getInt("progress"));
				obj.setStatus(rs.getByte("status"));
                //@formatter:on
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		//@formatter:off
		return new String[] {"player_id"};
		//@formatter:on
	}

	@Override
	protected String[] getDeleteColumns() {
		//@formatter:off
		return new String[] {"player_id", "mission_id"};
		//@formatter:on
	}

	/**
	 * Must keep the player, then mission order of SQL_DELETE.
	 */
	@Override
	protected Object[] getDeleteParam(PlayerSiegeMission data) {
		//@formatter:off
		return new Object[] {data.getPlayerId(), data.getMissionId()};
		//@formatter:on
	}
	
	/**
	 * Scans every player's rows with the given status, for example all rows with status 1. The
	 * byte is written into the SQL as a number.
	 */
	public List<PlayerSiegeMission> getAll(byte status) {
		//@formatter:off
		String sql = new StringBuilder("select * from `").append(getTableName())
				.append("` where status = ").append(status)
				.toString();
		//@formatter:on
		return super.queryList(sql);
	}

	/**
	 * Truncates the table for every player at once.
	 */
	public void reset() {
		super.truncate();
	}
}
