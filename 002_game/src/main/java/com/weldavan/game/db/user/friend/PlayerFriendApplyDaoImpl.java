/*
 * Single DAO for t_u_player_friend_apply, where one player can have many rows, one per apply_id.
 * Insert and update use named parameters from the record's properties. Select matches player_id
 * alone, so it returns every row for that player. Delete matches the player_id and apply_id pair,
 * bound from getDeleteParam.
 */
package com.weldavan.game.db.user.friend;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerFriendApplyDaoImpl extends BaseGameDaoImpl<PlayerFriendApply> {

	private static final PlayerFriendApplyDaoImpl DEFAULL = new PlayerFriendApplyDaoImpl();
	
	public static PlayerFriendApplyDaoImpl getDefault() {
		return DEFAULL;
	}
	
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_friend_apply` (`player_id`, `apply_id`, `create_time`)"
				   + "values(:playerId, :applyId, :createTime)";
		// Both key columns are set to the values the where clause matches, so only create_time
		// really changes.
		SQL_UPDATE = "update `t_u_player_friend_apply` set `player_id`=:playerId, `apply_id`=:applyId, "
				   + "`create_time`=:createTime  where `player_id`=:playerId and `apply_id`=:applyId";
		// The two ? take player_id then apply_id, the order of getDeleteParam.
		SQL_DELETE = "delete from `t_u_player_friend_apply` where `player_id`= ? and `apply_id`= ?";
		// One ? for player_id, matching the single select column below.
		SQL_SELECT = "select * from `t_u_player_friend_apply` where `player_id`=?";
	
		// Copies the three stored columns into a new PlayerFriendApply.
		rowMapper = new RowMapper<PlayerFriendApply>() {
			@Override
			public PlayerFriendApply mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerFriendApply obj = new PlayerFriendApply();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setApplyId(rs.getInt("apply_id"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[]{"player_id"};
	}

	protected String[] getDeleteColumns() {
		return new String[]{"player_id", "apply_id"};
	}

	/**
	 * Order must match both SQL_DELETE and getDeleteColumns.
	 */
	@Override
	protected Object[] getDeleteParam(PlayerFriendApply data) {
		 return new Object[] {data.getPlayerId(), data.getApplyId()};
	}

}
