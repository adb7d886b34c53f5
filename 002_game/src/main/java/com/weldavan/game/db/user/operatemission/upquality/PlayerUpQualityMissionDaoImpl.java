/*
 * Supplies the SQL and row mapping for t_u_player_up_quality_mission, whose rows are keyed by the
 * pair player_id and role_id. init fills the statements and the RowMapper that the base DAO class
 * works with. Named parameters in insert and update match the entity's property names, and the
 * positional placeholders in delete and select follow the column lists below.
 */
package com.weldavan.game.db.user.operatemission.upquality;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerUpQualityMissionDaoImpl extends
		BaseGameDaoImpl<PlayerUpQualityMission> {

	private static final PlayerUpQualityMissionDaoImpl DEFAULT = new PlayerUpQualityMissionDaoImpl();

	public static PlayerUpQualityMissionDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {

		SQL_INSERT = "insert into `t_u_player_up_quality_mission` (`player_id`, `role_id`, `mission_id`, `quality`, `buy_ids`, `update_time`)" +
							"values(:playerId, :roleId, :missionId, :quality, :buyIds, :updateTime)";

		SQL_UPDATE = 	"update `t_u_player_up_quality_mission` set "+
						"`player_id`=:playerId, `role_id`=:roleId, `mission_id`=:missionId, `quality`=:quality, `buy_ids`=:buyIds, " +
						"`update_time`=:updateTime "+
						" where `player_id`=:playerId and `role_id`=:roleId";

		// The two placeholders take player id then role id, the order getDeleteParam returns.
		SQL_DELETE = "delete from `t_u_player_up_quality_mission` where `player_id`= ? and `role_id`= ?";

		// Filters on player_id only, so one query returns all of a player's rows; the provider
		// passes just the player id.
		SQL_SELECT = "select * from `t_u_player_up_quality_mission` where `player_id`=?";

		rowMapper = new RowMapper<PlayerUpQualityMission>() {
			@Override
			public PlayerUpQualityMission mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				PlayerUpQualityMission obj = new PlayerUpQualityMission();


				obj.setPlayerId(rs.getInt("player_id"));
				obj.setRoleId(rs.getInt("role_id"));
				obj.setMissionId(rs.getInt("mission_id"));
				obj.setQuality(rs.getByte("quality"));
				// buy_ids is read as raw text, and buyMap stays null until the entity's init runs.
				obj.setBuyIds(rs.getString("buy_ids"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));

				return obj;
			}
		};

	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	/**
	 * Must stay in the same order as getDeleteParam: player id first, then role id.
	 */
	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "role_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerUpQualityMission entity) {
		return new Object[] { entity.getPlayerId(), entity.getRoleId() };
	}

}
