/*
 * Stores relic cities in t_u_game_relic_user_city, where one player can hold several cities told
 * apart by pos_x and pos_y. Update and delete match all three columns. Select and getSelectColumns
 * use player_id only, so a key lookup returns a list of every city of that player.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * DAO for t_u_game_relic_user_city. A row is identified by player_id, pos_x and pos_y together.
 */
public class GameRelicUserCityDaoImpl extends BaseGameDaoImpl<GameRelicUserCity> {

	private static final GameRelicUserCityDaoImpl DEFAULL = new GameRelicUserCityDaoImpl();

	public static GameRelicUserCityDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// occupy_formations and rewards are written as plain strings and read back with getString
		// unchanged.
		SQL_INSERT = "insert into `t_u_game_relic_user_city` (`player_id`, `pos_x`, `pos_y`, `group_id`, `hangup_time`, `receive_hangup_time`, `occupy_time`, `occupy_formations`, `score`, `rewards`)"
				+ "values(:playerId, :posX, :posY, :groupId, :hangupTime, :receiveHangupTime, :occupyTime, :occupyFormations, :score, :rewards)";

		// The where clause takes posX and posY from the object itself. If a city's coordinates
		// change in memory, the update matches no row, so moving a city means deleting the old row
		// and inserting a new one.
		SQL_UPDATE = "update `t_u_game_relic_user_city` set `player_id`=:playerId, `pos_x`=:posX, `pos_y`=:posY, `group_id`=:groupId, `hangup_time`=:hangupTime, `receive_hangup_time`=:receiveHangupTime, `occupy_time`=:occupyTime, `occupy_formations`=:occupyFormations, `score`=:score, `rewards`=:rewards  where `player_id`=:playerId and `pos_x`=:posX and `pos_y`=:posY";

		SQL_DELETE = "delete from `t_u_game_relic_user_city` where `player_id`= ? and `pos_x`= ? and `pos_y`= ?";

		// Selects by player_id alone, so one key lookup returns every city of that player.
		SQL_SELECT = "select * from `t_u_game_relic_user_city` where `player_id`=?";

		// JDBC gives 0 for a NULL int column and null for a NULL timestamp, so unset times come
		// back as null.
		rowMapper = new RowMapper<GameRelicUserCity>() {
			@Override
			public GameRelicUserCity mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameRelicUserCity obj = new GameRelicUserCity();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setPosX(rs.getInt("pos_x"));
				obj.setPosY(rs.getInt("pos_y"));
				obj.setGroupId(rs.getInt("group_id"));
				obj.setHangupTime(rs.getTimestamp("hangup_time"));
				obj.setReceiveHangupTime(rs.getTimestamp("receive_hangup_time"));
				obj.setOccupyTime(rs.getTimestamp("occupy_time"));
				obj.setOccupyFormations(rs.getString("occupy_formations"));
				obj.setScore(rs.getInt("score"));
				obj.setRewards(rs.getString("rewards"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// One column, matching the single placeholder in SQL_SELECT.
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "pos_x", "pos_y" };
	}

	@Override
	protected Object[] getDeleteParam(GameRelicUserCity data) {
		// The order must match getDeleteColumns and SQL_DELETE. For example, player 1001 at (3, 7)
		// deletes where player_id=1001, pos_x=3 and pos_y=7.
		return new Object[] { data.getPlayerId(), data.getPosX(), data.getPosY() };
	}

}
