/*
 * Supplies the SQL and row mapping for per-player pray rows, keyed on player_id for select, update
 * and delete; the :name placeholders are the property names of PlayerPray.
 */
package com.weldavan.game.db.user.activity.pray;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerPrayDaoImpl extends BaseGameDaoImpl<PlayerPray> {

	private final static PlayerPrayDaoImpl DEFAULT = new PlayerPrayDaoImpl();

	public static PlayerPrayDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_pray` (`player_id`, `activity_id`, `total_pray_time`, `already_pray_time`, `ids`, `last_add_time`, `update_time`)"
				+ "values(:playerId, :activityId, :totalPrayTime, :alreadyPrayTime, :ids, :lastAddTime, :updateTime)";
		SQL_UPDATE = "update `t_u_player_pray` set `player_id`=:playerId, `activity_id`=:activityId, `total_pray_time`=:totalPrayTime, "
				+ "`already_pray_time`=:alreadyPrayTime, `ids`=:ids, `last_add_time`=:lastAddTime, `update_time`=:updateTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_pray` where `player_id`= ?";
		// One ? for the single player_id select column.
		SQL_SELECT = "select * from `t_u_player_pray` where `player_id`=?";

		rowMapper = new RowMapper<PlayerPray>() {

			@Override
			public PlayerPray mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerPray obj = new PlayerPray();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setActivityId(rs.getInt("activity_id"));
				obj.setTotalPrayTime(rs.getInt("total_pray_time"));
				obj.setAlreadyPrayTime(rs.getInt("already_pray_time"));
				// Only the raw ids text is set here; idSet is left unset until init() runs, which
				// the pray provider does for each row it loads.
				obj.setIds(rs.getString("ids"));
				// After reset() the time is null, and a stored NULL reads back as null from
				// getTimestamp.
				obj.setLastAddTime(rs.getTimestamp("last_add_time"));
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
	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected Object getDeleteParam(PlayerPray data) {
		return data.getPlayerId();
	}
}
