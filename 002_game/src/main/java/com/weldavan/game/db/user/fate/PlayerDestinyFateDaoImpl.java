/*
 * Supplies the SQL and row mapping that the base DAO uses for t_u_player_destiny_fate. Insert and
 * update bind named parameters that match the entity's property names. Delete binds two positional
 * values, and select returns every row belonging to one player.
 */
package com.weldavan.game.db.user.fate;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 玩家命格激活ID
 *
 */
public class PlayerDestinyFateDaoImpl extends BaseGameDaoImpl<PlayerDestinyFate> {

	private static final PlayerDestinyFateDaoImpl DEFAULL = new PlayerDestinyFateDaoImpl();
	
	public static PlayerDestinyFateDaoImpl getDefault(){
		return DEFAULL;
	}

	@Override
	protected void init() {
		this.SQL_INSERT = "insert into `t_u_player_destiny_fate` (`player_id`, `instance_id`, `activate_id`)values(:playerId, :instanceId, :activateId)";

		// Rows are matched on both key columns, so each of a player's instances is updated on its
		// own.
		this.SQL_UPDATE = "update `t_u_player_destiny_fate` set `player_id`=:playerId, `instance_id`=:instanceId, `activate_id`=:activateId  where `player_id`=:playerId and `instance_id`=:instanceId";

		// The positional order must agree with getDeleteColumns and getDeleteParam: player ID
		// first, then instance ID.
		this.SQL_DELETE = "delete from `t_u_player_destiny_fate` where `player_id`= ? and `instance_id`= ?";

		this.SQL_SELECT = "select * from `t_u_player_destiny_fate` where `player_id`=?";

		this.rowMapper = new RowMapper<PlayerDestinyFate>() {
			@Override
			public PlayerDestinyFate mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerDestinyFate obj = new PlayerDestinyFate();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setInstanceId(rs.getLong("instance_id"));
				// Only the raw string is set here; activateIdList stays empty until init parses
				// the string on this object.
				obj.setActivateId(rs.getString("activate_id"));

				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// Matches the single placeholder in SQL_SELECT, so queries by key pass just a player ID.
		return new String[] { "player_id" };
	}


	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "instance_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerDestinyFate data) {
		return new Object[]{data.getPlayerId(), data.getInstanceId()};
	}
}
