/*
 * Maps PlayerDreamEventLife to t_u_player_dream_event_life, where one player has many rows told
 * apart by log_id. init fills the SQL texts and a row mapper, and the column hooks key select and
 * delete on player_id alone. The provider loads all of a player's rows with queryListByKeys.
 */
package com.weldavan.game.db.user.dream;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerDreamEventLifeDaoImpl extends BaseGameDaoImpl<PlayerDreamEventLife> {

	private static final PlayerDreamEventLifeDaoImpl DEFAULL = new PlayerDreamEventLifeDaoImpl();
	
	public static PlayerDreamEventLifeDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_dream_event_life` (`player_id`, `log_id`, `age`, `event_id`, `trigger_id`, `topic_id`, `old_point`, `new_point`, `hight_light`, `attr`)values(:playerId, :logId, :age, :eventId, :triggerId, :topicId, :oldPoint, :newPoint, :hightLight, :attr)";
		// Only update matches both player_id and log_id, so it changes a single life row.
		SQL_UPDATE = "update `t_u_player_dream_event_life` set `player_id`=:playerId, `log_id`=:logId, `age`=:age, `event_id`=:eventId, `trigger_id`=:triggerId, `topic_id`=:topicId, `old_point`=:oldPoint, `new_point`=:newPoint, `hight_light`=:hightLight, `attr`=:attr  where `player_id`=:playerId and `log_id`=:logId";
		// Removes every row of the player, not one log_id, since getDeleteParam supplies only the
		// player id.
		SQL_DELETE = "delete from `t_u_player_dream_event_life` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_dream_event_life` where `player_id`=?";

		rowMapper = new RowMapper<PlayerDreamEventLife>() {
			@Override
			public PlayerDreamEventLife mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerDreamEventLife obj = new PlayerDreamEventLife();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setLogId(rs.getInt("log_id"));
				obj.setAge(rs.getInt("age"));
				obj.setEventId(rs.getInt("event_id"));
				obj.setTriggerId(rs.getInt("trigger_id"));
				obj.setTopicId(rs.getInt("topic_id"));
				obj.setOldPoint(rs.getInt("old_point"));
				obj.setNewPoint(rs.getInt("new_point"));
				obj.setHightLight(rs.getBoolean("hight_light"));
				// Only the raw text is set; the entity's map stays null until its init is called.
				obj.setAttr(rs.getString("attr"));
				return obj;
			}
		};
	}

	public void clear() {
		super.truncate();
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
	protected Object[] getDeleteParam(PlayerDreamEventLife data) {
		return new Object[] { data.getPlayerId() };
	}
	
	
	
}
