/*
 * Maps PlayerDreamEvent to the t_u_player_dream_event table, one row per player_id. init fills the
 * SQL texts and a row mapper, and the column hooks tell the base class which key to select and
 * delete by. The mapper copies only the stored strings; the entity's in-memory lists are built
 * when the caller runs init on it, as PlayerDreamEventProvider.create does.
 */
package com.weldavan.game.db.user.dream;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerDreamEventDaoImpl extends BaseGameDaoImpl<PlayerDreamEvent> {

	private static final PlayerDreamEventDaoImpl DEFAULL = new PlayerDreamEventDaoImpl();
	
	public static PlayerDreamEventDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// Placeholder names match PlayerDreamEvent property names; getRandomIdentity, getIdentity
		// and getRecord build their text from the in-memory objects, not from the stored strings.
		SQL_INSERT = "insert into `t_u_player_dream_event` (`player_id`, `number`, `total_number`, `status`, `random_identity`, `identity`, `state`, `parma`, `hight_light`, `end_event`, `record`, `log_id`, `reset_time`)values(:playerId, :number, :totalNumber, :status, :randomIdentity, :identity, :state, :parma, :hightLight, :endEvent, :record, :logId, :resetTime)";
		SQL_UPDATE = "update `t_u_player_dream_event` set `player_id`=:playerId, `number`=:number, `total_number`=:totalNumber, `status`=:status, `random_identity`=:randomIdentity, `identity`=:identity, `state`=:state, `parma`=:parma, `hight_light`=:hightLight, `end_event`=:endEvent, `record`=:record, `log_id`=:logId, `reset_time`=:resetTime  where `player_id`=:playerId";
		// The positional ? is filled by getDeleteParam with the player id.
		SQL_DELETE = "delete from `t_u_player_dream_event` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_dream_event` where `player_id`=?";

		rowMapper = new RowMapper<PlayerDreamEvent>() {
			@Override
			public PlayerDreamEvent mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerDreamEvent obj = new PlayerDreamEvent();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setNumber(rs.getInt("number"));
				obj.setTotalNumber(rs.getInt("total_number"));
				obj.setStatus(rs.getByte("status"));
				obj.setRandomIdentity(rs.getString("random_identity"));
				obj.setIdentity(rs.getString("identity"));
				obj.setState(rs.getByte("state"));
				obj.setParma(rs.getInt("parma"));
				obj.setHightLight(rs.getString("hight_light"));
				obj.setEndEvent(rs.getString("end_event"));
				obj.setRecord(rs.getString("record"));
				obj.setLogId(rs.getInt("log_id"));
				// getTimestamp returns a java.sql.Timestamp, a Date subclass, so it fits
				// setResetTime.
				obj.setResetTime(rs.getTimestamp("reset_time"));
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
	 * Delegates to the base class truncate; PlayerDreamEventProvider.clearLife calls it.
	 */
	public void clear() {
		super.truncate();
	}

	@Override
	protected Object[] getDeleteParam(PlayerDreamEvent data) {
		return new Object[] { data.getPlayerId() };
	}
	
}
