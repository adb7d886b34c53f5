/*
 * Supplies the SQL and row mapping for t_u_player_share_code, which holds one row per player keyed
 * by player_id. Insert and update bind named parameters whose names match the entity's properties.
 * For the collection columns, those properties are the getters that rebuild strings from the
 * in-memory lists and maps. The row mapper copies raw column values only, so the loaded object
 * needs init before its collections are filled.
 */
package com.weldavan.game.db.user.firstactivity;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 玩家邀请码
 *
 */
public class PlayerShareCodeDaoImpl extends BaseGameDaoImpl<PlayerShareCode> {

	private static final PlayerShareCodeDaoImpl DEFAULL = new PlayerShareCodeDaoImpl();
	
	public static PlayerShareCodeDaoImpl getDefault(){
		return DEFAULL;
	}

	@Override
	protected void init() {
		// The invite_login column is bound from the property named invitelogin, with a lowercase
		// l, which matches the entity's getter and setter.
		this.SQL_INSERT = "insert into `t_u_player_share_code` (`player_id`, `code`, `bind_id`, `invites`, `score`, `today_score`, `missions`, `gifts`, `invite_login`, `reset_time`)values(:playerId, :code, :bindId, :invites, :score, :todayScore, :missions, :gifts, :invitelogin, :resetTime)";

		// Every column is rewritten on each update, so the saved row is a full snapshot of the
		// record at that moment.
		this.SQL_UPDATE = "update `t_u_player_share_code` set `player_id`=:playerId, `code`=:code, `bind_id`=:bindId, `invites`=:invites, `score`=:score, `today_score`=:todayScore, `missions`=:missions, `gifts`=:gifts, `invite_login`=:invitelogin, `reset_time`=:resetTime  where `player_id`=:playerId";

		this.SQL_DELETE = "delete from `t_u_player_share_code` where `player_id`= ?";

		this.SQL_SELECT = "select * from `t_u_player_share_code` where `player_id`=?";

		this.rowMapper = new RowMapper<PlayerShareCode>() {
			@Override
			public PlayerShareCode mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerShareCode obj = new PlayerShareCode();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setCode(rs.getString("code"));
				obj.setBindId(rs.getInt("bind_id"));
				obj.setInvites(rs.getString("invites"));
				obj.setScore(rs.getInt("score"));
				obj.setTodayScore(rs.getInt("today_score"));
				obj.setMissions(rs.getString("missions"));
				obj.setGifts(rs.getString("gifts"));
				obj.setInvitelogin(rs.getString("invite_login"));
				// Read as a timestamp so the time of day is kept; it stays null for a row that has
				// never been reset.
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
		// Same single key as getDeleteParam and SQL_DELETE, so a delete removes the player's one
		// row.
		return new String[] { "player_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerShareCode data) {
		return new Object[]{data.getPlayerId()};
	}
}
