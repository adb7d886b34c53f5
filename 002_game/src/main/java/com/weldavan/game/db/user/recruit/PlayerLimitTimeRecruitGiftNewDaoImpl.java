/*
 * Maps PlayerLimitTimeRecruitGiftNew to t_u_player_limit_time_recruit_gift_new, one row per player
 * keyed by player_id. init prepares the per-player statements and the row mapper. clear and
 * dailyReset each run a single bulk statement over many players.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 玩家限时招募激励数据
 * 
 */
public class PlayerLimitTimeRecruitGiftNewDaoImpl extends BaseGameDaoImpl<PlayerLimitTimeRecruitGiftNew> {

	private static final PlayerLimitTimeRecruitGiftNewDaoImpl DEFAULT = new PlayerLimitTimeRecruitGiftNewDaoImpl();

	public static PlayerLimitTimeRecruitGiftNewDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// Each :name matches a same-named property of PlayerLimitTimeRecruitGiftNew, so a field
		// rename needs a matching edit here.
		SQL_INSERT = "insert into `t_u_player_limit_time_recruit_gift_new` (`player_id`, `activity_id`, `nums`, `daily_gifts`, `update_time`)values(:playerId, :activityId, :nums, :dailyGifts, :updateTime)";
		SQL_UPDATE = "update `t_u_player_limit_time_recruit_gift_new` set `player_id`=:playerId, `activity_id`=:activityId, `nums`=:nums, `daily_gifts`=:dailyGifts, `update_time`=:updateTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_limit_time_recruit_gift_new` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_limit_time_recruit_gift_new` where `player_id`=?";

		// Only the stored strings are copied; call init() on the result before reading either map.
		rowMapper = new RowMapper<PlayerLimitTimeRecruitGiftNew>() {
			@Override
			public PlayerLimitTimeRecruitGiftNew mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerLimitTimeRecruitGiftNew data = new PlayerLimitTimeRecruitGiftNew();
				data.setPlayerId(rs.getInt("player_id"));
				data.setActivityId(rs.getInt("activity_id"));
				data.setNums(rs.getString("nums"));
				data.setDailyGifts(rs.getString("daily_gifts"));
				data.setUpdateTime(rs.getTimestamp("update_time"));
				return data;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected Object getDeleteParam(PlayerLimitTimeRecruitGiftNew data) {
		return data.getPlayerId();
	}

	/**
	 * 清除数据
	 * @param activityId
	 */
	public void clear(int activityId) {
		// Drops the rows of every player in the given activity at once.
		this.getJdbcTemplate().execute("delete from `" + this.getTableName() + "` where activity_id = " + activityId);
	}

	/**
	 * 每日重置每日领取信息
	 */
	public void dailyReset() {
		// Clears daily_gifts wherever it holds anything, so nums survives the daily reset. NULL
		// values are skipped by the length test, and entities already in memory keep their old
		// dailyGiftMap.
		this.getJdbcTemplate().execute("update `" + this.getTableName() + "` set `daily_gifts`='' where length(`daily_gifts`) > 0");
	}
}
