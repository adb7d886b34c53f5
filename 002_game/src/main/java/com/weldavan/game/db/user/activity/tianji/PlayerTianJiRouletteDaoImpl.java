/*
 * Maps PlayerTianJiRoulette to t_u_player_tianji_roulette, one row per player keyed by player_id.
 * init sets the insert, update, delete and select SQL and a row mapper. The mapper fills only the
 * stored string columns, so limitMap, numList and the other maps stay null until init is called on
 * the object. The extra methods act on every row of an activity, or of the whole table, by
 * appending the int activity id straight into the SQL.
 */
package com.weldavan.game.db.user.activity.tianji;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.user.ranks.TianJiRouletteRank;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerTianJiRouletteDaoImpl extends BaseGameDaoImpl<PlayerTianJiRoulette> {

	private static final PlayerTianJiRouletteDaoImpl DEFAULT = new PlayerTianJiRouletteDaoImpl();

	public static PlayerTianJiRouletteDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// The :name placeholders match the entity's property names, one for each of the twelve
		// columns.
		SQL_INSERT = "insert into `t_u_player_tianji_roulette` (`player_id`, `activity_id`, `today_num`, `total_num`, `floors_num`, `score`, "
				+ "`limitNums`, `nums`, `gifts`, `daily_gifts`, `exchanges`, `update_time`)"
				+ "values(:playerId, :activityId, :todayNum, :totalNum, :floorsNum, :score, :limitNums, :nums, :gifts, :dailyGifts, :exchanges, :updateTime)";

		// The WHERE is on player_id, so each update rewrites exactly that player's row.
		SQL_UPDATE = "update `t_u_player_tianji_roulette` set `player_id`=:playerId, `activity_id`=:activityId, `today_num`=:todayNum, `total_num`=:totalNum, "
				+ "`floors_num`=:floorsNum, `score`=:score, `limitNums`=:limitNums, `nums`=:nums, `gifts`=:gifts, "
				+ "`daily_gifts`=:dailyGifts, `exchanges`=:exchanges, `update_time`=:updateTime " + " where `player_id`=:playerId";

		// The single ? is filled from getDeleteParam, which gives the player id.
		SQL_DELETE = "delete from `t_u_player_tianji_roulette` where `player_id`= ?";

		SQL_SELECT = "select * from `t_u_player_tianji_roulette` where `player_id`=?";
		rowMapper = new RowMapper<PlayerTianJiRoulette>() {
			@Override
			public PlayerTianJiRoulette mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerTianJiRoulette obj = new PlayerTianJiRoulette();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setActivityId(rs.getInt("activity_id"));
				obj.setTodayNum(rs.getInt("today_num"));
				obj.setTotalNum(rs.getInt("total_num"));
				obj.setFloorsNum(rs.getInt("floors_num"));
				obj.setScore(rs.getInt("score"));
				obj.setLimitNums(rs.getString("limitNums"));
				obj.setNums(rs.getString("nums"));
				obj.setGifts(rs.getString("gifts"));
				obj.setDailyGifts(rs.getString("daily_gifts"));
				obj.setExchanges(rs.getString("exchanges"));
				// getTimestamp returns null for a NULL column, so updateTime can be null.
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// Select and delete both match on player_id alone.
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected Object getDeleteParam(PlayerTianJiRoulette data) {
		return data.getPlayerId();
	}
	
	/**
	 * Builds e.g. "select * from `t_u_player_tianji_roulette` where activity_id = 5"; the id is
	 * part of the SQL, so an empty parameter array is passed.
	 */
	public List<PlayerTianJiRoulette> queryActDatas(int activityId) {
		StringBuilder buffer = new StringBuilder();
		buffer.append("select * from `").append(getTableName()).append("`");
		buffer.append(" where activity_id = ").append(activityId);
		return super.queryList(buffer.toString(), new Object[0]);
	}
	
	/**
	 * Removes every player's row for the given activity in one statement.
	 */
	public void clear(int activityId) {
		StringBuilder buffer = new StringBuilder();
		buffer.append("delete from `").append(getTableName()).append("`");
		buffer.append(" where activity_id = ").append(activityId);
		super.getJdbcTemplate().execute(buffer.toString());
	}
	
	/**
	 * Zeroes today_num and empties daily_gifts in every row; the WHERE skips rows already reset,
	 * e.g. today_num 0 with daily_gifts ''. Only the table changes, and loaded objects keep their
	 * old values.
	 */
	public void dailyReset() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("update `").append(getTableName()).append("`");
		buffer.append(" set `today_num` = 0, `daily_gifts`=''");
		buffer.append(" where `today_num` > 0 or length(`daily_gifts`) > 0");
		super.getJdbcTemplate().execute(buffer.toString());
	}
	
	/**
	 * Returns player id, score and update time for rows with a positive score; there is no ORDER
	 * BY, so rows come back unsorted.
	 */
	public List<TianJiRouletteRank> queryRanks(int activityId) {
		StringBuilder buffer = new StringBuilder();
		buffer.append("select player_id, score, update_time from `").append(getTableName()).append("`");
		buffer.append(" where activity_id = ").append(activityId).append(" and `score` > 0");
		return super.queryListByOther(buffer.toString(), new RowMapper<TianJiRouletteRank>() {
			@Override
			public TianJiRouletteRank mapRow(ResultSet rs, int rowNum) throws SQLException {
				return new TianJiRouletteRank(rs.getInt("player_id"), rs.getInt("score"), rs.getTimestamp("update_time"));
			}
		}, new Object[0]);
	}

}
