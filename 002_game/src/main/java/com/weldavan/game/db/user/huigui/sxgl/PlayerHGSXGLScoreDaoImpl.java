/*
 * Maps player score records to and from the table t_u_player_hgsxgl_score. init fills the insert,
 * update, delete and select statements and a row mapper that turns each result row into a
 * PlayerHGSXGLScore. Select and delete both filter on player_id alone, so player_id identifies a
 * record. Named parameters such as :playerId take their values from the matching entity
 * properties.
 */
package com.weldavan.game.db.user.huigui.sxgl;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 玩家回归积分dao类
 */
public class PlayerHGSXGLScoreDaoImpl extends BaseGameDaoImpl<PlayerHGSXGLScore> {

	/**
	 * Single shared instance that every caller reaches through getDefault.
	 */
	private static final PlayerHGSXGLScoreDaoImpl DEFAULL = new PlayerHGSXGLScoreDaoImpl();

	public static PlayerHGSXGLScoreDaoImpl getDefault() {
		return DEFAULL;
	}
	
	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_hgsxgl_score` (`player_id`, `score`, `stage`, `finish_ids`, `create_time`)values(:playerId, :score, :stage, :finishIds, :createTime)";
		// Every column is rewritten, create_time included, so the entity must still carry its
		// original create_time when it is updated.
		SQL_UPDATE = "update `t_u_player_hgsxgl_score` set `player_id`=:playerId, `score`=:score, `stage`=:stage, `finish_ids`=:finishIds, `create_time`=:createTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_hgsxgl_score` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_hgsxgl_score` where `player_id`=?";
		rowMapper = new RowMapper<PlayerHGSXGLScore>() {
			@Override
			public PlayerHGSXGLScore mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerHGSXGLScore obj = new PlayerHGSXGLScore();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setScore(rs.getInt("score"));
				obj.setStage(rs.getInt("stage"));
				obj.setFinishIds(rs.getString("finish_ids"));
				// JDBC getTimestamp returns null for a SQL NULL, so createTime can be null.
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// The key for queries is player_id only, matching the single placeholder in SQL_SELECT.
		return new String[]{ "player_id" };
	}
	
	@Override
	protected String[] getDeleteColumns() {
		return new String[]{ "player_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerHGSXGLScore data) {
		// Its single value fills the one placeholder of SQL_DELETE.
		return new Object[]{ data.getPlayerId() };
	}
	
	/**
	 * Truncates the whole table, which removes the score rows of all players.
	 */
	public void clear() {
		this.truncate();
	}
}
