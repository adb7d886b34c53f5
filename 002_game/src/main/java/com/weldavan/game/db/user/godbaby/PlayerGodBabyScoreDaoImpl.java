/*
 * Table access for per-player score rows, keyed only by player id. init fills the base class's
 * insert, update, delete and select SQL plus a row mapper. The overrides name player_id as the
 * single select and delete column and supply its value from an entity.
 */
package com.weldavan.game.db.user.godbaby;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerGodBabyScoreDaoImpl extends BaseGameDaoImpl<PlayerGodBabyScore> {
	private final static PlayerGodBabyScoreDaoImpl DEFAULL = new PlayerGodBabyScoreDaoImpl();

	public static PlayerGodBabyScoreDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
        // finish_ids is bound from :finishIds. The entity's getter for that name builds the string
        // from its finished-id list rather than the raw field.
        SQL_INSERT =  "insert into `t_u_player_godbaby_score` (`player_id`, `score`, `score_2`, `stage`, `stage_2`, `finish_ids`, `create_time`, `start_time`)values(:playerId, :score, :score2, :stage, :stage2, :finishIds, :createTime, :startTime)";
        // The player key is set to its own value, so the row's identity never changes.
        SQL_UPDATE =  "update `t_u_player_godbaby_score` set `player_id`=:playerId, `score`=:score, `score_2`=:score2, `stage`=:stage, `stage_2`=:stage2, `finish_ids`=:finishIds, `create_time`=:createTime, `start_time`=:startTime  where `player_id`=:playerId";
    	SQL_DELETE =  "delete from `t_u_player_godbaby_score` where `player_id`= ?";
    	SQL_SELECT =  "select * from `t_u_player_godbaby_score` where `player_id`=?";

    	this.rowMapper = new RowMapper<PlayerGodBabyScore>() {
			@Override
			public PlayerGodBabyScore mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerGodBabyScore obj = new PlayerGodBabyScore();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setScore(rs.getInt("score"));
				obj.setScore2(rs.getInt("score_2"));
				obj.setStage(rs.getInt("stage"));
				obj.setStage2(rs.getInt("stage_2"));
				// Copies only the raw string. The entity's finished-id list stays empty until its
				// init is called.
				obj.setFinishIds(rs.getString("finish_ids"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				obj.setStartTime(rs.getTimestamp("start_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// One row per player, so selecting by player id returns at most that row.
		return new String[]{"player_id"};
	}
	
	@Override
	protected String[] getDeleteColumns() {
		return new String[]{"player_id"};
	}

	@Override
	protected Object[] getDeleteParam(PlayerGodBabyScore data) {
		// A single value matching the one ? in SQL_DELETE.
		return new Object[]{data.getPlayerId()};
	}

	/**清空
	 */
	public void clear() {
		// Runs the base class's truncate on the score table.
		truncate();
	}
}
