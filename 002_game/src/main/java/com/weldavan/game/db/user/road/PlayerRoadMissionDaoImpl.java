/*
 * Maps the per-player road mission table for the shared DAO base. init supplies named-parameter
 * insert and update statements keyed by player and mission id, positional delete and select
 * statements, and a row mapper that copies each column into a PlayerRoadMission. Selection is by
 * player id alone, so one query returns every mission row of a player, while deletes need both
 * ids. The column arrays and delete parameters line up with the placeholders of those statements.
 */
package com.weldavan.game.db.user.road;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerRoadMissionDaoImpl extends BaseGameDaoImpl<PlayerRoadMission> {

	private static final PlayerRoadMissionDaoImpl DEFAULT = new PlayerRoadMissionDaoImpl();

	public static PlayerRoadMissionDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_player_road_mission` (`player_id`, `mission_id`, `progress`, `status`, `reward_status`, `end_time`, `gifts`, `gift_time`, `funcs`, `update_time`)" + "values(:playerId, :missionId, :progress, :status, :rewardStatus, :endTime, :gifts, :giftTime, :funcs, :updateTime)";

		// Player and mission ids are also assigned in the set clause, rewriting them with the same
		// values the where clause matched on.
		SQL_UPDATE = "update `t_u_player_road_mission` set "
				+ "`player_id`=:playerId, `mission_id`=:missionId, `progress`=:progress, `status`=:status, `reward_status`=:rewardStatus, `end_time`=:endTime, `gifts`=:gifts, `gift_time`=:giftTime, `funcs`=:funcs, `update_time`=:updateTime "
				+ " where `player_id`=:playerId and `mission_id`=:missionId";

		SQL_DELETE = "delete from `t_u_player_road_mission` where `player_id`= ? and `mission_id`= ?";

		// The single ? is filled from the one column that getSelectColumns returns.
		SQL_SELECT = "select * from `t_u_player_road_mission` where `player_id`=?";

		rowMapper = new RowMapper<PlayerRoadMission>() {

			@Override
			public PlayerRoadMission mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				PlayerRoadMission obj = new PlayerRoadMission();

				obj.setPlayerId(rs.getInt("player_id"));
				obj.setMissionId(rs.getInt("mission_id"));
				obj.setProgress(rs.getString("progress"));
				obj.setStatus(rs.getByte("status"));
				obj.setRewardStatus(rs.getByte("reward_status"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setGifts(rs.getString("gifts"));
				obj.setGiftTime(rs.getTimestamp("gift_time"));
				obj.setFuncs(rs.getString("funcs"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}

		};

	}

	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "mission_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerRoadMission data) {
		// Values follow the two ? placeholders of SQL_DELETE in order: player id first, then
		// mission id.
		return new Object[] { data.getPlayerId(), data.getMissionId() };
	}

	/**
	 * Removes every row of the table through the base truncate; clearByAll in the provider calls
	 * this after flushing queued writes.
	 */
	public void clear() {
		super.truncate();
	}

}
