/*
 * Single DAO for t_u_player_friend_black, where a player has one row per black_id. Insert and
 * update use named parameters from the record's properties. Select matches player_id alone and
 * returns all of that player's rows. Delete matches the player_id and black_id pair, bound in
 * order from getDeleteParam.
 */
package com.weldavan.game.db.user.friend;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerFriendBlackDaoImpl extends BaseGameDaoImpl<PlayerFriendBlack> {

	private static final PlayerFriendBlackDaoImpl DEFAULL = new PlayerFriendBlackDaoImpl();
	
	public static PlayerFriendBlackDaoImpl getDefault() {
		return DEFAULL;
	}
	
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_friend_black` (`player_id`, `black_id`, `create_time`)"
				   + "values(:playerId, :blackId, :createTime)";
		// Both key columns are set to the values the where clause matches, so only create_time
		// changes.
		SQL_UPDATE = "update `t_u_player_friend_black` set `player_id`=:playerId, `black_id`=:blackId, "
				   + "`create_time`=:createTime  where `player_id`=:playerId and `black_id`=:blackId";
		// The ? values come in order from getDeleteParam, player id then black id.
		SQL_DELETE = "delete from `t_u_player_friend_black` where `player_id`= ? and `black_id`= ?";
		// Returns every row for the player; the one ? matches getSelectColumns.
		SQL_SELECT = "select * from `t_u_player_friend_black` where `player_id`=?";
	
		// Copies the three stored columns into a new PlayerFriendBlack.
		rowMapper = new RowMapper<PlayerFriendBlack>() {
			@Override
			public PlayerFriendBlack mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerFriendBlack obj = new PlayerFriendBlack();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setBlackId(rs.getInt("black_id"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[]{"player_id"};
	}

	protected String[] getDeleteColumns() {
		return new String[]{"player_id", "black_id"};
	}

	/**
	 * Order must match SQL_DELETE and getDeleteColumns.
	 */
	@Override
	protected Object[] getDeleteParam(PlayerFriendBlack data) {
		 return new Object[] {data.getPlayerId(), data.getBlackId()};
	}

}
