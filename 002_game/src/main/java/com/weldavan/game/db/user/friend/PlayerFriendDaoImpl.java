/*
 * Single DAO for t_u_player_friend, where a player has one row per friend_id. Insert and update
 * use named parameters from the record's properties. Select matches player_id alone and returns
 * all of that player's friends. Delete matches the player_id and friend_id pair, bound in order
 * from getDeleteParam.
 */
package com.weldavan.game.db.user.friend;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerFriendDaoImpl extends BaseGameDaoImpl<PlayerFriend> {

	private static final PlayerFriendDaoImpl DEFAULL = new PlayerFriendDaoImpl();
	
	public static PlayerFriendDaoImpl getDefault() {
		return DEFAULL;
	}
	
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_friend` (`player_id`, `friend_id`, `update_time`)"
				   + "values(:playerId, :friendId, :updateTime)";
		// Both key columns are set to the values the where clause matches, so only update_time
		// changes.
		SQL_UPDATE = "update `t_u_player_friend` set `player_id`=:playerId, `friend_id`=:friendId, "
				   + "`update_time`=:updateTime  where `player_id`=:playerId and `friend_id`=:friendId";
		// The ? values come in order from getDeleteParam, player id then friend id.
		SQL_DELETE = "delete from `t_u_player_friend` where `player_id`= ? and `friend_id`= ?";
		// Returns every friend row for the player; the one ? matches getSelectColumns.
		SQL_SELECT = "select * from `t_u_player_friend` where `player_id`=?";
	
		// Copies the three stored columns into a new PlayerFriend.
		rowMapper = new RowMapper<PlayerFriend>() {
			@Override
			public PlayerFriend mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerFriend obj = new PlayerFriend();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setFriendId(rs.getInt("friend_id"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[]{"player_id"};
	}

	protected String[] getDeleteColumns() {
		return new String[]{"player_id", "friend_id"};
	}

	/**
	 * Order must match SQL_DELETE and getDeleteColumns.
	 */
	@Override
	protected Object[] getDeleteParam(PlayerFriend data) {
		 return new Object[] {data.getPlayerId(), data.getFriendId()};
	}

}
