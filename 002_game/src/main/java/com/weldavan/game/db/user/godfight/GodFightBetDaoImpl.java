/*
 * Maps bet records to the t_u_godfight_bet table: SQL text, a row mapper, and the key columns used
 * for select and delete. Rows are loaded by player ID, while one bet is identified by player ID,
 * round and index.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 神仙斗 押注
 *
 */
public class GodFightBetDaoImpl extends BaseGameDaoImpl<GodFightBet> {

	private static final GodFightBetDaoImpl DEFAULL = new GodFightBetDaoImpl();

	public static GodFightBetDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {

		SQL_INSERT = "insert into `t_u_godfight_bet` (`player_id`, `round`, `index`, `coin`, `bet_player_id`, `create_time`)values(:playerId, :round, :index, :coin, :betPlayerId, :createTime)";
		// Updates match on player_id, round and index, the same three columns used for delete, so
		// an update changes one bet.
		SQL_UPDATE = "update `t_u_godfight_bet` set `player_id`=:playerId, `round`=:round, `index`=:index, `coin`=:coin, `bet_player_id`=:betPlayerId, `create_time`=:createTime  where `player_id`=:playerId and `round`=:round and `index`=:index";
		// Delete filters on player_id, round and index, so removing one bet removes only that bet.
		SQL_DELETE = "delete from `t_u_godfight_bet` where `player_id`= ? and `round`= ? and `index`= ?";
		// Loads every bet a player has placed, across all rounds and indexes.
		SQL_SELECT = "select * from `t_u_godfight_bet` where `player_id`=?";

		// Reads each column back into a new GodFightBet; create_time is read as a timestamp, so
		// the time of day is kept.
		rowMapper = new RowMapper<GodFightBet>() {
			@Override
			public GodFightBet mapRow(ResultSet rs, int rowNum) throws SQLException {
				GodFightBet obj = new GodFightBet();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setRound(rs.getInt("round"));
				obj.setIndex(rs.getInt("index"));
				obj.setCoin(rs.getInt("coin"));
				obj.setBetPlayerId(rs.getInt("bet_player_id"));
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
		return new String[] { "player_id", "round", "index" };
	}

	public void clear() {
		// Truncates the whole bet table, removing the rows of all players rather than only one.
		super.truncate();
	}

	@Override
	protected Object[] getDeleteParam(GodFightBet data) {
		// Gives the values in the same order as getDeleteColumns and the three placeholders in
		// SQL_DELETE; changing one without the others would bind the wrong columns.
		return new Object[] { data.getPlayerId(), data.getRound(), data.getIndex() };
	}
}
