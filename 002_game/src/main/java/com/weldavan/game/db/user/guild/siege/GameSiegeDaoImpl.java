/*
 * Holds the SQL and row mapping for siege rows, each identified by group id plus siege id. Loads
 * are filtered by group id only, matching getSelectColumns. Update and delete match the group and
 * siege id pair supplied by getDeleteParam. Insert is a plain insert, with no replace behaviour.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GameSiegeDaoImpl extends BaseGameDaoImpl<GameSiege> {

	private static final GameSiegeDaoImpl DEFAULL = new GameSiegeDaoImpl();
	
	public static GameSiegeDaoImpl getDefault() {
		return DEFAULL;
	}
	
	@Override
	protected void init() {
		SQL_INSERT = new StringBuilder()
				.append("insert into `t_u_game_siege` (")
				.append("`group_id`, `siege_id`, `guild_id`, `player_id`, `truce_time`")
				.append(")values(")
				.append(":groupId, :siegeId, :guildId, :playerId, :truceTime")
				.append(")")
				.toString();
		// The key columns are also assigned, but to the values they are matched on, so a row's key
		// stays the same.
		SQL_UPDATE = new StringBuilder()
				.append("update `t_u_game_siege` set ")
				.append("`group_id`=:groupId, `siege_id`=:siegeId, `guild_id`=:guildId, `player_id`=:playerId, `truce_time`=:truceTime ")
				.append(" where `group_id`=:groupId and `siege_id`=:siegeId")
				.toString();
		SQL_DELETE = "delete from `t_u_game_siege` where `group_id`= ? and `siege_id`= ?";
		// The one ? is filled from the key named in getSelectColumns, group_id.
		SQL_SELECT = "select * from `t_u_game_siege` where `group_id`=?";
		rowMapper = new RowMapper<GameSiege>() {
			@Override
			public GameSiege mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameSiege obj = new GameSiege();
				obj.setGroupId(rs.getInt("group_id"));
				obj.setSiegeId(rs.getInt("siege_id"));
				obj.setGuildId(rs.getInt("guild_id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setTruceTime(rs.getTimestamp("truce_time"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns(){
		return new String[]{"group_id"};
	}
	
	@Override
	protected String[] getDeleteColumns(){
		// Order must match getDeleteParam and the two ? placeholders in SQL_DELETE.
		return new String[]{"group_id", "siege_id"};
	}
	
	@Override
	protected Object[] getDeleteParam(GameSiege data) {
		return new Object[]{data.getGroupId(),data.getSiegeId()};
	}
	
}
