/*
 * Supplies the SQL and row mapping that the base DAO uses for the event table. Insert and update
 * use named parameters that match the bean property names of `PlayerExperienceEvent`. Delete and
 * select use positional `?` markers, filled from `getDeleteParam` and from the key passed to a
 * query.
 */
package com.weldavan.game.db.user.experience;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerExperienceEventDaoImpl extends BaseGameDaoImpl<PlayerExperienceEvent>{
	
	private static final PlayerExperienceEventDaoImpl DEFAULL = new PlayerExperienceEventDaoImpl();
	
	/**
	 * 获取默认对象
	 * 
	 * @return
	 */
	public static PlayerExperienceEventDaoImpl getDefault() {
		return DEFAULL;
	}
	
	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_experience_event` (`player_id`, `event_id`, `type`, `event_infos`, `param1`, `status`, `end_time`)"
				+ "values(:playerId, :eventId, :type, :eventInfos, :param1, :status, :endTime)";
		// The WHERE clause uses both key columns, so each update changes exactly one event of one
		// player; rewriting the key columns to their own values leaves them unchanged.
		SQL_UPDATE = "update `t_u_player_experience_event` set `player_id`=:playerId, `event_id`=:eventId, `type`=:type, `event_infos`=:eventInfos, "
				+ "`param1`=:param1, `status`=:status, `end_time`=:endTime  where `player_id`=:playerId and `event_id`=:eventId";
		SQL_DELETE = "delete from `t_u_player_experience_event` where `player_id`= ? and `event_id`= ?";
		// Filters on `player_id` alone, matching `getSelectColumns`, so one query returns every
		// event of a player.
		SQL_SELECT = "select * from `t_u_player_experience_event` where `player_id`=?";
		// The mapper fills only the stored columns; `eventInfoList` stays null until the caller
		// runs `init()` on the row.
		rowMapper = new RowMapper<PlayerExperienceEvent>() {
			@Override
			public PlayerExperienceEvent mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerExperienceEvent obj = new PlayerExperienceEvent();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setEventId(rs.getInt("event_id"));
				obj.setType(rs.getByte("type"));
				obj.setEventInfos(rs.getString("event_infos"));
				obj.setParam1(rs.getInt("param1"));
				obj.setStatus(rs.getByte("status"));
				// `getTimestamp` gives null for a NULL column, and `isEnd` treats a null end time
				// as ended.
				obj.setEndTime(rs.getTimestamp("end_time"));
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
		return new String[] { "player_id", "event_id" };
	}
	
	@Override
	protected Object[] getDeleteParam(PlayerExperienceEvent data) {
		// The order must match the two `?` markers in `SQL_DELETE`: player id first, then event
		// id.
		return new Object[] { data.getPlayerId(), data.getEventId() };
	}

}
