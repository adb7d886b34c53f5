/*
 * Holds the SQL and row mapper for t_u_player_senven_day, with one row per player keyed by player
 * id for select, update and delete. The mapper fills only the raw string columns, so a loaded
 * object needs init before its id lists are used, as the provider does. clear empties the whole
 * table through the inherited truncate.
 */
package com.weldavan.game.db.user.senvenday;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerSenvenDayDaoImpl extends BaseGameDaoImpl<PlayerSenvenDay> {

	private static final PlayerSenvenDayDaoImpl DEFAULL = new PlayerSenvenDayDaoImpl();

	public static PlayerSenvenDayDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {

		SQL_INSERT = "insert into `t_u_player_senven_day` (`player_id`, `finish_sign_ids`, `finish_online_ids`, `week_ids`, `online_time`, `login_count`, `create_time`, `current_week`, `last_update_time`, `last_check_time`)values(:playerId, :finishSignIds, :finishOnlineIds, :weekIds, :onlineTime, :loginCount, :createTime, :currentWeek, :lastUpdateTime, :lastCheckTime)";
		// Every column, create_time included, is rewritten from the object, so a null create time
		// in memory would overwrite the stored one.
		SQL_UPDATE = "update `t_u_player_senven_day` set `player_id`=:playerId, `finish_sign_ids`=:finishSignIds, `finish_online_ids`=:finishOnlineIds, `week_ids`=:weekIds, `online_time`=:onlineTime, `login_count`=:loginCount, `create_time`=:createTime, `current_week`=:currentWeek, `last_update_time`=:lastUpdateTime, `last_check_time`=:lastCheckTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_senven_day` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_senven_day` where `player_id`=?";
		rowMapper = new RowMapper<PlayerSenvenDay>() {
			@Override
			public PlayerSenvenDay mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerSenvenDay obj = new PlayerSenvenDay();
				obj.setPlayerId(rs.getInt("player_id"));
				// Stored strings go into the raw fields; the lists stay empty until init parses
				// them.
				obj.setFinishSignIds(rs.getString("finish_sign_ids"));
				obj.setFinishOnlineIds(rs.getString("finish_online_ids"));
				obj.setWeekIds(rs.getString("week_ids"));
				obj.setOnlineTime(rs.getInt("online_time"));
				obj.setLoginCount(rs.getInt("login_count"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				obj.setCurrentWeek(rs.getByte("current_week"));
				obj.setLastUpdateTime(rs.getTimestamp("last_update_time"));
				obj.setLastCheckTime(rs.getTimestamp("last_check_time"));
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
	protected Object[] getDeleteParam(PlayerSenvenDay data) {
		// One value for the single ? in SQL_DELETE.
		return new Object[] { data.getPlayerId() };
	}

	/**
	 * Removes the rows of every player, not just one.
	 */
	public void clear() {
		truncate();
	}
}
