/*
 * Maps t_u_player_frame rows to PlayerFrame objects. init() supplies the SQL: update and delete
 * address one row by player_id and frame_id, while a select returns all frames of one player. One
 * shared instance is exposed through getDefault().
 */
package com.weldavan.game.db.user;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * t_u_player_frame - PlayerFrameDaoImpl
 */
public class PlayerFrameDaoImpl extends BaseGameDaoImpl<PlayerFrame> {

	/** 默认 */
	private final static PlayerFrameDaoImpl DEFAULT = new PlayerFrameDaoImpl();

	/**
	 * @return 获取默认
	 */
	public static PlayerFrameDaoImpl getDefault() {
		return DEFAULT;
	}
	
	/**
	 * The column `use` must stay in backticks in every statement, because USE is a reserved word
	 * in MySQL.
	 */
	protected void init() {
		// insert
		SQL_INSERT = "insert into `t_u_player_frame` (`player_id`, `frame_id`, `use`, `end_time`, `create_time`, `update_time`)" 
                + "values(:playerId, :frameId, :use, :endTime, :createTime, :updateTime)";

		// update
		SQL_UPDATE = "update `t_u_player_frame` set `player_id`=:playerId, `frame_id`=:frameId, `use`=:use, `end_time`=:endTime, `create_time`=:createTime, " 
                + "`update_time`=:updateTime " 
                + " where `player_id`=:playerId and `frame_id`=:frameId";
		
		// delete
		SQL_DELETE = "delete from `t_u_player_frame` where `player_id`= ? and `frame_id`= ?";
		
		// select
		SQL_SELECT = "select * from `t_u_player_frame` where `player_id`=?";
		
		// rowMain
		rowMapper = new RowMapper<PlayerFrame>() {
			public PlayerFrame mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerFrame obj = new PlayerFrame();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setFrameId(rs.getInt("frame_id"));
				obj.setUse(rs.getBoolean("use"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}
	
	/**
	 * Matches the single player_id placeholder of SQL_SELECT.
	 */
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}
	
	/**
	 * Values come in the same order as SQL_DELETE's placeholders: player id, then frame id.
	 */
	protected Object getDeleteParam(PlayerFrame t) {
		return new Object[] { t.getPlayerId(), t.getFrameId() };
	}
	
	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "frame_id" };
	}
}
