/*
 * Maps preset formations to rows of t_u_player_presets_formation, keyed by player id plus preset
 * number. It gives the base DAO named-parameter insert and update statements, positional delete
 * and select statements, and a row mapper. Select columns hold only player_id, so one query
 * returns every preset of a player, while the delete columns and parameters carry both key parts.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerPresetsFormationDaoImpl extends BaseGameDaoImpl<PlayerPresetsFormation> {

	private static final PlayerPresetsFormationDaoImpl DEFAULT = new PlayerPresetsFormationDaoImpl();

	public static PlayerPresetsFormationDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {

		SQL_INSERT = "insert into `t_u_player_presets_formation` (`player_id`, `number`, `members`, `joint_spell_ids`)values(:playerId, :number, :members, :jointSpellIds)";
		// The where clause matches on player_id and number, so setting those same columns again
		// leaves the row's key unchanged.
		SQL_UPDATE = "update `t_u_player_presets_formation` set `player_id`=:playerId, `number`=:number, `members`=:members, `joint_spell_ids`=:jointSpellIds  where `player_id`=:playerId and `number`=:number";
		SQL_DELETE = "delete from `t_u_player_presets_formation` where `player_id`= ? and `number`= ?";
		SQL_SELECT = "select * from `t_u_player_presets_formation` where `player_id`=?";

		rowMapper = new RowMapper<PlayerPresetsFormation>() {
			
			@Override
			public PlayerPresetsFormation mapRow(ResultSet rs, int rowNum) throws SQLException {
				
                PlayerPresetsFormation obj = new PlayerPresetsFormation();

                obj.setPlayerId(rs.getInt("player_id"));
        		obj.setNumber(rs.getInt("number"));
        		obj.setMembers(rs.getString("members"));
        		obj.setJointSpellIds(rs.getString("joint_spell_ids"));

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
		return new String[] { "player_id", "number" };
	}

	@Override
	protected Object getDeleteParam(PlayerPresetsFormation data) {
		// The array order must follow the two placeholders in SQL_DELETE: for player 7 and preset
		// 2 it yields {7, 2}.
		return new Object[] { data.getPlayerId(), data.getNumber() };
	}

}
