/*
 * Maps player era record rows to and from `t_u_player_era_record` through one shared DAO instance,
 * with each row identified by player_id and type. init sets the insert, update and select
 * statements and a row mapper, and selects filter by player_id only.
 */
package com.weldavan.game.db.user.era;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerEraRecordDaoImpl extends BaseGameDaoImpl<PlayerEraRecord> {
	
	private static final PlayerEraRecordDaoImpl DEFAULL = new PlayerEraRecordDaoImpl();
	
	public static PlayerEraRecordDaoImpl getDefault() {
        return DEFAULL;
    }
	
	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_era_record` (`player_id`, `type`, `record_ids`, `bounty_sweeps`)"
				+ "values(:playerId, :type, :recordIds, :bountySweeps)";
		
		// The SET list writes the key columns back with the same values, so only record_ids and
		// bounty_sweeps change.
		SQL_UPDATE = "update `t_u_player_era_record` set `player_id`=:playerId, `type`=:type, `record_ids`=:recordIds, `bounty_sweeps`=:bountySweeps "
				+ " where `player_id`=:playerId and `type`=:type";
		
		SQL_DELETE = "";
		
		SQL_SELECT = "select * from `t_u_player_era_record` where `player_id`=?";
		
		// The mapper fills only the two string columns; recordList and bountySweepList stay unset
		// until init is called on the record.
		rowMapper = new RowMapper<PlayerEraRecord>() {

			@Override
			public PlayerEraRecord mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerEraRecord obj = new PlayerEraRecord();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setType(rs.getInt("type"));
				obj.setRecordIds(rs.getString("record_ids"));
				obj.setBountySweeps(rs.getString("bounty_sweeps"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id"};
	}

	@Override
	protected String[] getDeleteColumns() {
		return null;
	}

	@Override
	protected Object[] getDeleteParam(PlayerEraRecord data) {
		return null;
	}

}
