/*
 * Maps PlayerQuestionnaire objects to the t_u_player_questionnaire table. init() supplies the SQL
 * strings and row mapper, and the hooks below name the filter columns for the inherited select and
 * delete. A row is identified by player_id with quest_id, and a select returns every questionnaire
 * row of one player.
 */
package com.weldavan.game.db.user.questionnaire;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 玩家问卷调查数据
 */
public class PlayerQuestionnaireDaoImpl extends BaseGameDaoImpl<PlayerQuestionnaire>{
	
	private static final PlayerQuestionnaireDaoImpl DEFAULT = new PlayerQuestionnaireDaoImpl();

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_questionnaire` (`player_id`, `quest_id`, `status`, `create_time`)values(:playerId, :questId, :status, :createTime)";
		// Matches on player_id and quest_id, writing them back unchanged. It also overwrites
		// create_time, which the provider resets on every update.
		SQL_UPDATE = "update `t_u_player_questionnaire` set `player_id`=:playerId, `quest_id`=:questId, `status`=:status, `create_time`=:createTime  where `player_id`=:playerId and `quest_id`=:questId";
		// The placeholders take getDeleteParam's values in order: player id, then quest id, as
		// listed by getDeleteColumns.
		SQL_DELETE = "delete from `t_u_player_questionnaire` where `player_id`= ? and `quest_id`= ?";
		SQL_SELECT = "select * from `t_u_player_questionnaire` where `player_id`=?";
		rowMapper = new RowMapper<PlayerQuestionnaire>() {

			@Override
			public PlayerQuestionnaire mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerQuestionnaire obj = new PlayerQuestionnaire();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setQuestId(rs.getInt("quest_id"));
				// status is read as one byte, matching the byte passed to setStatus.
				obj.setStatus(rs.getByte("status"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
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
		return new String[]{"player_id", "quest_id"};
	}
	
	@Override
	protected Object[] getDeleteParam(PlayerQuestionnaire data) {
		return new Object[] { data.getPlayerId(), data.getQuestId() };
	}
	
	public static PlayerQuestionnaireDaoImpl getDefault() {
		return DEFAULT;
	}
}
