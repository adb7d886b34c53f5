/*
 * Data access for per-player friend status rows. init fills the base class's SQL strings and row
 * mapper, and the key-column and parameter methods tell the base class how to select one player's
 * rows and delete one row by player and friend. getDefault returns a single shared instance, and
 * resetAll empties the whole table.
 */
package com.weldavan.game.db.user.friend;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerFriendStatusDaoImpl extends BaseGameDaoImpl<PlayerFriendStatus> {

	private static final PlayerFriendStatusDaoImpl DEFAULL = new PlayerFriendStatusDaoImpl();
	
	public static PlayerFriendStatusDaoImpl getDefault() {
		return DEFAULL;
	}
	
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_friend_status` (`player_id`, `friend_id`, `praise`, `give`, `update_time`)"
				+ "values"
				+ "(:playerId, :friendId, :praise, :give, :updateTime)";
		SQL_UPDATE = "update `t_u_player_friend_status` set `player_id`=:playerId, `friend_id`=:friendId, `praise`=:praise, `give`=:give, `update_time`=:updateTime "
				+ " where `player_id`=:playerId and `friend_id`=:friendId";
		// The positional placeholders take the player id first and then the friend id, the same
		// order that getDeleteParam returns.
		SQL_DELETE = "delete from `t_u_player_friend_status` where `player_id`= ? and `friend_id`= ?";
		SQL_SELECT = "select * from `t_u_player_friend_status` where `player_id`=?";
		
		rowMapper = new RowMapper<PlayerFriendStatus>() {

			@Override
			public PlayerFriendStatus mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerFriendStatus obj = new PlayerFriendStatus();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setFriendId(rs.getInt("friend_id"));
				obj.setPraise(rs.getBoolean("praise"));
				obj.setGive(rs.getByte("give"));
				// getTimestamp yields a java.sql.Timestamp, which is a Date, so it fits the update
				// time setter directly.
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "friend_id" };
	}
	
	@Override
	protected Object[] getDeleteParam(PlayerFriendStatus data) {
		return new Object[] { data.getPlayerId(), data.getFriendId() };
	}

	public void resetAll(){
		super.truncate();
	}
}
