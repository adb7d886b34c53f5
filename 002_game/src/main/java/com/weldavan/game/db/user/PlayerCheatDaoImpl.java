/*
 * Maps PlayerCheat objects to rows of t_u_player_cheat. init fills in the insert, update, delete
 * and select statements and a row mapper, the column hooks name the keys those statements use, and
 * queryMaxId reads the largest stored id.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * PlayerCheatDaoImpl
 * 
 */
public class PlayerCheatDaoImpl extends BaseGameDaoImpl<PlayerCheat> {

	private final static PlayerCheatDaoImpl DEFAULT = new PlayerCheatDaoImpl();
	
	public static PlayerCheatDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_cheat` (`id`, `player_id`, `context`, `update_time`)" +
				"values(:id, :playerId, :context, :updateTime)";
		
		// Rows are matched on id, so the id keeps its value while player, context and time are
		// rewritten.
		SQL_UPDATE = "update `t_u_player_cheat` set `id`=:id, `player_id`=:playerId, `context`=:context, `update_time`=:updateTime " +
				" where `id`=:id";
	
		SQL_DELETE = "delete from `t_u_player_cheat` where `id`= ?";
		
		// Selects by player_id, so loading by key returns every cheat row of one player rather
		// than a single row.
		SQL_SELECT = "select * from `t_u_player_cheat` where `player_id`=?";
		
		rowMapper = new RowMapper<PlayerCheat>() {

			@Override
			public PlayerCheat mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerCheat obj = new PlayerCheat();
				obj.setId(rs.getInt("id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setContext(rs.getString("context"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[]{"player_id"};
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[]{"id"};
	}

	@Override
	protected Object getDeleteParam(PlayerCheat data) {
		return data.getId();
	}
	
	public int queryMaxId(){
		// Returns the highest id in the table, and PlayerCheatProvider seeds its id counter from
		// this value at init.
		return super.<Integer>queryMax("id");
	}

}
