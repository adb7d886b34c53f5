/*
 * Maps player score rows to and from the t_u_player_qdtg_score_activity table. init() sets
 * named-parameter insert and update statements, a positional delete and select by player_id, and a
 * row mapper. The mapper fills only the raw draw_list string, so callers must run init() on each
 * result before using its draw set.
 */
package com.weldavan.game.db.user.activity.qdtg.score;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerQdtgScoreActivityDaoImpl extends BaseGameDaoImpl<PlayerQdtgScoreActivity> {

	private static final PlayerQdtgScoreActivityDaoImpl DEFAULT = new PlayerQdtgScoreActivityDaoImpl();
	
	public static PlayerQdtgScoreActivityDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_qdtg_score_activity` (`player_id`, `score`, `update_time`, `draw_list`)values(:playerId, :score, :updateTime, :drawList)";
		// player_id appears in both SET and WHERE, so the key is rewritten with its own value.
		SQL_UPDATE = "update `t_u_player_qdtg_score_activity` set `player_id`=:playerId, `score`=:score, `update_time`=:updateTime, `draw_list`=:drawList  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_qdtg_score_activity` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_qdtg_score_activity` where `player_id`=?";
	
		rowMapper = new RowMapper<PlayerQdtgScoreActivity>() {

			@Override
			public PlayerQdtgScoreActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerQdtgScoreActivity obj = new PlayerQdtgScoreActivity();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setScore(rs.getInt("score"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setDrawList(rs.getString("draw_list"));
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

	/**
	 * The single value here lines up with the one ? placeholder in SQL_DELETE and the one column
	 * in getDeleteColumns().
	 */
	@Override
	protected Object[] getDeleteParam(PlayerQdtgScoreActivity data) {
		return new Object[] { data.getPlayerId() };
	}
	
	public List<PlayerQdtgScoreActivity> querySimpleList() {
		String sql = new StringBuilder("select * from ")
						.append(getTableName())
						.append(" where `score` != 0").toString();
		// Lists every row whose score is non-zero and passes no parameters. The returned objects
		// have not had init() run, so their draw sets are still empty.
		return queryListByOther(sql, rowMapper, new Object[] {});
	}

}
