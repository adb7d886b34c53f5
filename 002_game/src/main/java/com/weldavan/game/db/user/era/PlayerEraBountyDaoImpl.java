/*
 * Defines the SQL statements and row mapping for t_u_player_era_bounty, with rows keyed by player
 * id plus bounty id. Each result row becomes a PlayerEraBounty holding only raw column values.
 */
package com.weldavan.game.db.user.era;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerEraBountyDaoImpl extends BaseGameDaoImpl<PlayerEraBounty> {

	private static final PlayerEraBountyDaoImpl DEFAULL = new PlayerEraBountyDaoImpl();
	
	public static PlayerEraBountyDaoImpl getDefault() {
	    return DEFAULL;
	}

	protected void init() {
		// Each named placeholder such as :playerId has the same name as a PlayerEraBounty
		// property.
		SQL_INSERT = "insert into `t_u_player_era_bounty` (`player_id`, `bounty_id`, `status`, `difficulty`, `random_maps`, `map_collects`, `sweep_time`)values(:playerId, :bountyId, :status, :difficulty, :randomMaps, :mapCollects, :sweepTime)";
		SQL_UPDATE = "update `t_u_player_era_bounty` set `player_id`=:playerId, `bounty_id`=:bountyId, `status`=:status, `difficulty`=:difficulty, `random_maps`=:randomMaps, `map_collects`=:mapCollects, `sweep_time`=:sweepTime  where `player_id`=:playerId and `bounty_id`=:bountyId";
		// The positional markers take their values in the order returned by getDeleteParam: player
		// id, then bounty id.
		SQL_DELETE = "delete from `t_u_player_era_bounty` where `player_id`= ? and `bounty_id`= ?";
		// Filters on player_id only, so one query loads every bounty row of a player.
		SQL_SELECT = "select * from `t_u_player_era_bounty` where `player_id`=?";
		
		// Copies the raw columns only. randomMapArray and collectList stay null until init() is
		// called on the result.
		rowMapper = new RowMapper<PlayerEraBounty>() {
            @Override
            public PlayerEraBounty mapRow(ResultSet rs, int rowNum) throws SQLException {
            	PlayerEraBounty obj = new PlayerEraBounty();
            	obj.setPlayerId(rs.getInt("player_id"));
            	obj.setBountyId(rs.getInt("bounty_id"));
            	obj.setStatus(rs.getByte("status"));
            	obj.setDifficulty(rs.getByte("difficulty"));
            	obj.setRandomMaps(rs.getString("random_maps"));
            	obj.setMapCollects(rs.getString("map_collects"));
            	obj.setSweepTime(rs.getTimestamp("sweep_time"));
                return obj;
            }
        };		
	}
	
	
	/**
	 * Matches the single "?" in SQL_SELECT.
	 */
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	/**
	 * Lists the two key columns, in the same order as the values from getDeleteParam.
	 */
	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "bounty_id" };
	}
	
	@Override
	protected Object[] getDeleteParam(PlayerEraBounty data) {
		return new Object[] { data.getPlayerId(), data.getBountyId() };
	}
}
