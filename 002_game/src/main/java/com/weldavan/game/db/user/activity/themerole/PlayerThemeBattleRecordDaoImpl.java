/*
 * DAO for the battle record table. init fills the SQL strings and row mapper that BaseGameDaoImpl
 * uses. Rows are read by player id but written or deleted by the activity and player pair, so the
 * column arrays and delete parameters below must stay in step with those statements.
 */
package com.weldavan.game.db.user.activity.themerole;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 玩家主题战斗记录
 */
public class PlayerThemeBattleRecordDaoImpl extends BaseGameDaoImpl<PlayerThemeBattleRecord> {

	/** 默认DAO层 **/
	private static final PlayerThemeBattleRecordDaoImpl DEFAULT = new PlayerThemeBattleRecordDaoImpl();
	
	/**
	 * 获取默认实现类
	 * @return
	 */
	public static PlayerThemeBattleRecordDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_theme_battle_record` (`activity_id`, `player_id`, `begin_data`, `round_data`, `result_data`, `update_time`)"
				+ "values(:activityId, :playerId, :beginData, :roundData, :resultData, :updateTime)";
		
		// The key columns are set to the same values they are matched on, so an update never moves
		// a row to another key.
		SQL_UPDATE = "update `t_u_player_theme_battle_record` set `activity_id`=:activityId, `player_id`=:playerId, "
				+ "`begin_data`=:beginData, `round_data`=:roundData, `result_data`=:resultData, `update_time`=:updateTime  where `activity_id`=:activityId and `player_id`=:playerId";
		
		// Select uses player_id alone, so it loads the rows of every activity for that player.
		// Updates and deletes match both activity_id and player_id.
		SQL_DELETE = "delete from `t_u_player_theme_battle_record` where `activity_id`= ? and `player_id`= ?";
		
		SQL_SELECT = "select * from `t_u_player_theme_battle_record` where `player_id`=?";
		
		// Blob columns come back as byte arrays, possibly null; update_time is read as a
		// Timestamp, which is a Date subclass.
		rowMapper = new RowMapper<PlayerThemeBattleRecord>() {
			@Override
			public PlayerThemeBattleRecord mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerThemeBattleRecord obj = new PlayerThemeBattleRecord();
				obj.setActivityId(rs.getInt("activity_id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setBeginData(rs.getBytes("begin_data"));
				obj.setRoundData(rs.getBytes("round_data"));
				obj.setResultData(rs.getBytes("result_data"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}
	/**
	 * player_id is the one select parameter, matching the single placeholder in SQL_SELECT; the
	 * cache passes just the player id to queryListByKeys.
	 */
	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id"};
	}
	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "activity_id", "player_id" };
	}
	/**
	 * Order is activity then player, the same order as the two placeholders in SQL_DELETE.
	 */
	@Override
	protected Object getDeleteParam(PlayerThemeBattleRecord data) {
		return new Object[] { data.getActivityId(), data.getPlayerId()};
	}
}
