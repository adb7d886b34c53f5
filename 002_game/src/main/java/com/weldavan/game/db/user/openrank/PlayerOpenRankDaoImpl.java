/*
 * Maps t_u_player_open_rank rows to PlayerOpenRank objects and supplies the statements the base
 * DAO runs, all keyed by player_id alone. The row mapper fills only the stored columns. The parsed
 * gift map stays unset until the object's init is called.
 */
package com.weldavan.game.db.user.openrank;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * t_u_player_open_rank 对应的数据 操作类
 * 
 * 
 */
public class PlayerOpenRankDaoImpl extends BaseGameDaoImpl<PlayerOpenRank>{

	private static final PlayerOpenRankDaoImpl DEFAULL = new PlayerOpenRankDaoImpl();

	public static PlayerOpenRankDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_open_rank` (`player_id`, `gifts`, `update_time`)values(:playerId, :gifts, :updateTime)";
		// The where clause takes the object's own playerId, so an update only touches the row
		// already stored for that player.
		SQL_UPDATE = "update `t_u_player_open_rank` set `player_id`=:playerId, `gifts`=:gifts, `update_time`=:updateTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_open_rank` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_open_rank` where `player_id`=?";
		this.rowMapper = new RowMapper<PlayerOpenRank>() {
			@Override
			public PlayerOpenRank mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerOpenRank obj = new PlayerOpenRank();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setGifts(rs.getString("gifts"));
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
	protected Object[] getDeleteParam(PlayerOpenRank data) {
		// This single value fills the one placeholder in SQL_DELETE.
		return new Object[] { data.getPlayerId() };
	}

}
