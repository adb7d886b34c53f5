/*
 * Supplies the SQL and row mapping for the one artifact row each player has, keyed by player_id
 * alone for update, delete and select. Insert and update bind every column, including spell_level
 * and both timestamps, by named parameters.
 */
package com.weldavan.game.db.user.artifact;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 玩家神器
 *
 */

public class PlayerArtifactSoulDaoImpl extends BaseGameDaoImpl<PlayerArtifactSoul>{
	
	private static final PlayerArtifactSoulDaoImpl DEFAULL = new PlayerArtifactSoulDaoImpl();
	
	/**
	 * @return the default
	 */
	public static PlayerArtifactSoulDaoImpl getDefault() {
		return DEFAULL;
	}
	
	@Override
	protected void init() {
		
		SQL_INSERT = "insert into `t_u_player_artifact_soul` (`player_id`, `active`, `advance`, `progress`, `spell_level`, `update_time`, `create_time`)values(:playerId, :active, :advance, :progress, :spellLevel, :updateTime, :createTime)";
		// Matching on player_id alone means an update rewrites the player's only row.
		SQL_UPDATE = "update `t_u_player_artifact_soul` set `player_id`=:playerId, `active`=:active, `advance`=:advance, `progress`=:progress, `spell_level`=:spellLevel, `update_time`=:updateTime, `create_time`=:createTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_artifact_soul` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_artifact_soul` where `player_id`=?";
		
		rowMapper = new RowMapper<PlayerArtifactSoul>() {

			@Override
			public PlayerArtifactSoul mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerArtifactSoul obj = new PlayerArtifactSoul();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setActive(rs.getBoolean("active"));
				obj.setAdvance(rs.getByte("advance"));
				obj.setProgress(rs.getInt("progress"));
				// Sets only the raw spell_level string. getSpellLevel and getSpellLevelById read
				// the map instead, and that map stays null until PlayerArtifactSoul.init parses
				// this string.
				obj.setSpellLevel(rs.getString("spell_level"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				// getTimestamp keeps the time of day, and a NULL column leaves createTime null.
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
		return new String[] { "player_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerArtifactSoul data) {
		// The single value matches the single column in getDeleteColumns.
		return new Object[] {  data.getPlayerId() };
	}
}
