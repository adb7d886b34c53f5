/*
 * Maps PlayerCastor objects to t_u_player_castor for BaseGameDaoImpl: init sets the insert,
 * update, delete and select SQL and the row mapper, and the overrides give player_id as the key.
 * resetAll clears the daily fields of all players in one statement. Each named parameter in the
 * SQL matches a PlayerCastor field, so the column lists here and the fields there must change
 * together.
 */
package com.weldavan.game.db.user.castor;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerCastorDaoImpl extends BaseGameDaoImpl<PlayerCastor> {

	private static final PlayerCastorDaoImpl DEFAULL = new PlayerCastorDaoImpl();

	public static PlayerCastorDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// SQL
		SQL_INSERT = "insert into `t_u_player_castor` (`player_id`, `update_time`, `today_num`, `purple_num`, `orange_num`, `hotspot_status`, `half_status`, `violet_num`, `achievement_id`, `achievement_totle`, `hot_orange_num`, `num_count`, `today_buy_num`, `is_free`, `castor_num`, `senior_num`, `special_num`, `new_purple_num`, `red_count`, `red_num`)"
				+ "values"
				+ "(:playerId, :updateTime, :todayNum, :purpleNum, :orangeNum, :hotspotStatus, :halfStatus, :violetNum, :achievementId, :achievementTotle, :hotOrangeNum, :numCount, :todayBuyNum, :free, :castorNum, :seniorNum, :specialNum, :newPurpleNum, :redCount, :redNum)";
		// Rewrites all twenty columns of the player's row, matched on player_id.
		SQL_UPDATE = "update `t_u_player_castor` set "
				+ "`player_id`=:playerId, `update_time`=:updateTime, `today_num`=:todayNum, `purple_num`=:purpleNum, `orange_num`=:orangeNum, `hotspot_status`=:hotspotStatus, `half_status`=:halfStatus, `violet_num`=:violetNum, `achievement_id`=:achievementId, `achievement_totle`=:achievementTotle, `hot_orange_num`=:hotOrangeNum, `num_count`=:numCount, `today_buy_num`=:todayBuyNum, `is_free`=:free, `castor_num`=:castorNum, `senior_num`=:seniorNum, `special_num`=:specialNum, `new_purple_num`=:newPurpleNum, `red_count`=:redCount, `red_num`=:redNum "
				+ " where `player_id`=:playerId";
		// The ? takes the player id from getDeleteParam.
		SQL_DELETE = "delete from `t_u_player_castor` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_castor` where `player_id`=?";

		// ROW MAPPER
		rowMapper = new RowMapper<PlayerCastor>() {
			@Override
			public PlayerCastor mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				// Columns are read by name; update_time comes back as a Timestamp, which is a
				// Date, and is_free comes back as a boolean.
				PlayerCastor obj = new PlayerCastor();
				obj.setPlayerId(resultSet.getInt("player_id"));	
				obj.setUpdateTime(resultSet.getTimestamp("update_time"));			
				obj.setTodayNum(resultSet.getInt("today_num"));				
				obj.setPurpleNum(resultSet.getInt("purple_num"));				
				obj.setOrangeNum(resultSet.getInt("orange_num"));				
				obj.setHotspotStatus(resultSet.getInt("hotspot_status"));				
				obj.setHalfStatus(resultSet.getInt("half_status"));				
				obj.setVioletNum(resultSet.getInt("violet_num"));				
				obj.setAchievementId(resultSet.getInt("achievement_id"));				
				obj.setAchievementTotle(resultSet.getInt("achievement_totle"));				
				obj.setHotOrangeNum(resultSet.getInt("hot_orange_num"));				
				obj.setNumCount(resultSet.getInt("num_count"));				
				obj.setTodayBuyNum(resultSet.getInt("today_buy_num"));				
				obj.setFree(resultSet.getBoolean("is_free"));				
				obj.setCastorNum(resultSet.getInt("castor_num"));				
				obj.setSeniorNum(resultSet.getInt("senior_num"));				
				obj.setSpecialNum(resultSet.getInt("special_num"));				
				obj.setNewPurpleNum(resultSet.getInt("new_purple_num"));				
				obj.setRedCount(resultSet.getInt("red_count"));				
				obj.setRedNum(resultSet.getInt("red_num"));				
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
		return new String[] { "player_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerCastor data) {
		return new Object[] { data.getPlayerId() };
	}

	/**
	 * Sets today_num 0, half_status 1, is_free 1 and today_buy_num 0 on each row that matches the
	 * WHERE clause. For example, a row with today_num 3, half_status 1, is_free 1 and
	 * today_buy_num 0 is reset, while a row holding 0, 1, 1, 0 is not touched.
	 */
	public void resetAll(){
		StringBuilder sb = new StringBuilder("update `");
		// The table name comes from getTableName rather than a literal.
		sb.append(getTableName()).append("` set `today_num` = 0 ,`half_status` = 1,`is_free` = 1 ")
		.append(",`today_buy_num` = 0").append(" where `today_num` > 0 or `half_status` > 1 or `today_buy_num` > 0 ")
		.append("or `is_free` = 0");

		// Runs directly on the JdbcTemplate, not through the DB queue, and does not change
		// PlayerCastor objects already held in memory.
		getJdbcTemplate().execute(sb.toString());
	}

}
