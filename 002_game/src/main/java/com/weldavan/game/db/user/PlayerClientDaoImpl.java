/*
 * Maps PlayerClient objects to rows of t_u_player_client, one row per player keyed by player_id.
 * init sets the insert, update, delete and select statements and a row mapper, and the column
 * hooks name player_id as the key for both select and delete.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * PlayerClientDaoImpl
 * 
 */
public class PlayerClientDaoImpl extends BaseGameDaoImpl<PlayerClient> {

	private final static PlayerClientDaoImpl DEFAULT = new PlayerClientDaoImpl();

	public static PlayerClientDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// The named parameters use the PlayerClient field names, including the upper-case MCC and
		// IP. lastLogEventId has no column and is never written.
		SQL_INSERT = "insert into `t_u_player_client` (`player_id`, `deviceid`, " +
				"`sdk_version`, `mcc`, `ip`, `app_id`, `app_key`, `log_key`, `lifeid`, `launch_id`, `launch_sub_id`, `app_version`," +
				" `game_version`, `os_name`, `update_time`)" +
				"values(:playerId, :deviceid, :sdkVersion, :MCC, :IP, :appId, :appKey, :logKey, :lifeid, :launchId, :launchSubId, :appVersion, :gameVersion, :osName, :updateTime)";

		// Rewrites every stored column of the player's row, so any null field in the object
		// replaces the stored value.
		SQL_UPDATE = "update `t_u_player_client` set `player_id`=:playerId, `deviceid`=:deviceid, " +
				"`sdk_version`=:sdkVersion, `mcc`=:MCC, `ip`=:IP, `app_id`=:appId, `app_key`=:appKey, `log_key`=:logKey, `lifeid`=:lifeid, `launch_id`=:launchId, " +
				"`launch_sub_id`=:launchSubId, `app_version`=:appVersion, `game_version`=:gameVersion, `os_name`=:osName, `update_time`=:updateTime " +
				" where `player_id`=:playerId";

		SQL_DELETE = "delete from `t_u_player_client` where `player_id`= ?";

		SQL_SELECT = "select * from `t_u_player_client` where `player_id`=?";

		// Copies each column into a new object. lastLogEventId is not stored, so a loaded object
		// starts it at 0.
		rowMapper = new RowMapper<PlayerClient>() {

			@Override
			public PlayerClient mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerClient obj = new PlayerClient();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setDeviceid(rs.getString("deviceid"));
				obj.setSdkVersion(rs.getString("sdk_version"));
				obj.setMCC(rs.getString("mcc"));
				obj.setIP(rs.getString("ip"));
				obj.setAppId(rs.getInt("app_id"));
				obj.setAppKey(rs.getString("app_key"));
				obj.setLogKey(rs.getString("log_key"));
				obj.setLifeid(rs.getString("lifeid"));
				obj.setLaunchId(rs.getInt("launch_id"));
				obj.setLaunchSubId(rs.getInt("launch_sub_id"));
				obj.setAppVersion(rs.getString("app_version"));
				obj.setGameVersion(rs.getString("game_version"));
				obj.setOsName(rs.getString("os_name"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected Object getDeleteParam(PlayerClient data) {
		// Supplies the player id for the single placeholder of SQL_DELETE, wrapped in a
		// one-element array.
		return new Object[] { data.getPlayerId() };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}

}
