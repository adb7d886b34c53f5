/*
 * Persists formation cooldown rows. Select uses player_id alone, so it loads every type for a
 * player at once, while update and delete each target one row by player_id and type.
 */
package com.weldavan.game.db.user.guild.boss;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerFormationCdDaoImpl extends BaseGameDaoImpl<PlayerFormationCd> {

	private final static PlayerFormationCdDaoImpl DEFAULL = new PlayerFormationCdDaoImpl();

	public static PlayerFormationCdDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_formation_cd` (`player_id`, `type`, `id`, `blood`, `battle_time`)values(:playerId, :type, :id, :blood, :battleTime)";
		// The key columns appear in both set and where with the same values, so in effect only id,
		// blood and battle time change.
		SQL_UPDATE = "update `t_u_player_formation_cd` set `player_id`=:playerId, `type`=:type, `id`=:id, `blood`=:blood, `battle_time`=:battleTime  where `player_id`=:playerId and `type`=:type";
		SQL_DELETE = "delete from `t_u_player_formation_cd` where `player_id`= ? and `type`= ?";
		SQL_SELECT = "select * from `t_u_player_formation_cd` where `player_id`=?";
        rowMapper = new RowMapper<PlayerFormationCd>() {
            @Override
            public PlayerFormationCd mapRow(ResultSet rs, int rowNum) throws SQLException {
            	PlayerFormationCd obj = new PlayerFormationCd();
                obj.setPlayerId(rs.getInt("player_id"));
                obj.setType(rs.getInt("type"));
                obj.setId(rs.getInt("id"));
                obj.setBlood(rs.getInt("blood"));
                // Read with getLong to match the long field.
                obj.setBattleTime(rs.getLong("battle_time"));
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
		// The column order must match the parameter array below: player id first, then type.
		return new String[] { "player_id", "type" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerFormationCd data) {
		return new Object[] { data.getPlayerId(), data.getType() };
	}
}
