/*
 * Gives the base DAO the SQL text and the row mapping for t_u_game_road_mission, keyed by
 * mission_id. Insert and update bind named parameters matching the entity's property names. Delete
 * and select bind mission_id positionally. Loaded objects have only their column fields set.
 */
package com.weldavan.game.db.user.road;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GameRoadMissionDaoImpl extends BaseGameDaoImpl<GameRoadMission> {

	private static final GameRoadMissionDaoImpl DEFAULT = new GameRoadMissionDaoImpl();

	public static GameRoadMissionDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_game_road_mission` (`mission_id`, `progress`, `status`, `reward_status`, `end_time`, `gift_time`, `funcs`, `guilds`, `update_time`)" +
				"values(:missionId, :progress, :status, :rewardStatus, :endTime, :giftTime, :funcs, :guilds, :updateTime)";
		// The update also rewrites mission_id itself, with the same value used in the where
		// clause.
		SQL_UPDATE = "update `t_u_game_road_mission` set " +
				"`mission_id`=:missionId, `progress`=:progress, `status`=:status, `reward_status`=:rewardStatus, `end_time`=:endTime, `gift_time`=:giftTime, `funcs`=:funcs, `guilds`=:guilds, `update_time`=:updateTime " +
				" where `mission_id`=:missionId";
		SQL_DELETE = "delete from `t_u_game_road_mission` where `mission_id`= ?";
		SQL_SELECT = "select * from `t_u_game_road_mission` where `mission_id`=?";
		// The mapper calls only plain setters, so the caller has to call init() before using
		// progressArray, funcMap or the guild lists.
		rowMapper = new RowMapper<GameRoadMission>() {

			@Override
			public GameRoadMission mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameRoadMission obj = new GameRoadMission();
				obj.setMissionId(rs.getInt("mission_id"));
				obj.setProgress(rs.getString("progress"));
				obj.setStatus(rs.getByte("status"));
				obj.setRewardStatus(rs.getByte("reward_status"));
				// getTimestamp gives null for a SQL NULL, which leaves endTime null; isOver then
				// falls back to rewardStatus.
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setGiftTime(rs.getTimestamp("gift_time"));
				obj.setFuncs(rs.getString("funcs"));
				obj.setGuilds(rs.getString("guilds"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "mission_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "mission_id" };
	}

	@Override
	protected Object[] getDeleteParam(GameRoadMission data) {
		return new Object[] { data.getMissionId() };
	}

	/**
	 * Truncates the whole table, not just one mission's row.
	 */
	public void clear() {
		super.truncate();
	}

}
