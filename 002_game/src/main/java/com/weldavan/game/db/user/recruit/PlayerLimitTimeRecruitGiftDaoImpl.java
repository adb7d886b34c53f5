/*
 * Maps PlayerLimitTimeRecruitGift to t_u_player_limit_time_recruit_gift, one row per player keyed
 * by player_id. init sets the per-player statements and the row mapper. Two bulk statements act on
 * many players at once: clear removes a whole activity, and dailyReset wipes the daily claims.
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
public class PlayerLimitTimeRecruitGiftDaoImpl extends BaseGameDaoImpl<PlayerLimitTimeRecruitGift> {

	private static final PlayerLimitTimeRecruitGiftDaoImpl DEFAULT = new PlayerLimitTimeRecruitGiftDaoImpl();

	public static PlayerLimitTimeRecruitGiftDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// Each :name matches a property of PlayerLimitTimeRecruitGift with the same name.
		SQL_INSERT = "insert into `t_u_player_limit_time_recruit_gift` (`player_id`, `activity_id`, `nums`, `daily_gifts`, `update_time`)values(:playerId, :activityId, :nums, :dailyGifts, :updateTime)";
		SQL_UPDATE = "update `t_u_player_limit_time_recruit_gift` set `player_id`=:playerId, `activity_id`=:activityId, `nums`=:nums, `daily_gifts`=:dailyGifts, `update_time`=:updateTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_limit_time_recruit_gift` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_limit_time_recruit_gift` where `player_id`=?";

		// Copies the stored strings only; numMap and dailyGiftMap stay null until init() is called
		// on the result.
		rowMapper = new RowMapper<PlayerLimitTimeRecruitGift>() {
			@Override
			public PlayerLimitTimeRecruitGift mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerLimitTimeRecruitGift data = new PlayerLimitTimeRecruitGift();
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
	protected Object getDeleteParam(PlayerLimitTimeRecruitGift data) {
		return data.getPlayerId();
	}

	/**
	 * 清除数据
	 * @param activityId
	 */
	public void clear(int activityId) {
		// Deletes the rows of all players in the given activity.
		this.getJdbcTemplate().execute("delete from `" + this.getTableName() + "` where activity_id = " + activityId);
	}

	/**
	 * 每日重置每日领取信息
	 */
	public void dailyReset() {
		// Empties daily_gifts on every row that holds claims and leaves nums untouched. NULL
		// values fail the length test and are left as they are. Entities already loaded keep their
		// old dailyGiftMap.
		this.getJdbcTemplate().execute("update `" + this.getTableName() + "` set `daily_gifts`='' where length(`daily_gifts`) > 0");
	}
}
