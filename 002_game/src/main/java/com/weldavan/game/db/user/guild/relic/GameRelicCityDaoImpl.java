/*
 * Maps GameRelicCity objects to t_u_game_relic_city rows through SQL strings and a row mapper, all
 * set up in init. Insert and update bind placeholders named after the object's properties. Delete
 * uses positional ? marks, filled in getDeleteColumns order by getDeleteParam, on the three-column
 * key. Select matches on group alone, so one query returns a group's whole grid. clear deletes a
 * group's rows directly through the JDBC template, outside any write queue.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * DAO for t_u_game_relic_city. A row is identified by group_id, pos_x and pos_y together.
 */
public class GameRelicCityDaoImpl extends BaseGameDaoImpl<GameRelicCity> {

	/**
	 * Built when the class loads, so every caller of getDefault gets this same object.
	 */
	private static final GameRelicCityDaoImpl DEFAULL = new GameRelicCityDaoImpl();

	public static GameRelicCityDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_game_relic_city` (`group_id`, `pos_x`, `pos_y`, `cityId`, `npc_num`, `npc_revive_time`, `player_id`, `guild_id`, `hangup_time`, `receive_hangup_time`, `npc_formations`, `occupy_time`, `occupy_formations`, `score`, `rewards`, `first_player_id`, `first_time`, `breath`)"
				+ "values(:groupId, :posX, :posY, :cityId, :npcNum, :npcReviveTime, :playerId, :guildId, :hangupTime, :receiveHangupTime, :npcFormations, :occupyTime, :occupyFormations, :score, :rewards, :firstPlayerId, :firstTime, :breath)";

		// The SET list writes group_id, pos_x and pos_y with the same values the WHERE matches on,
		// so an update can never move a city to other coordinates.
		SQL_UPDATE = "update `t_u_game_relic_city` set `group_id`=:groupId, `pos_x`=:posX, `pos_y`=:posY, `cityId`=:cityId, `npc_num`=:npcNum, `npc_revive_time`=:npcReviveTime, `player_id`=:playerId, `guild_id`=:guildId, `hangup_time`=:hangupTime, `receive_hangup_time`=:receiveHangupTime, `npc_formations`=:npcFormations, `occupy_time`=:occupyTime, `occupy_formations`=:occupyFormations, `score`=:score, `rewards`=:rewards, `first_player_id`=:firstPlayerId, `first_time`=:firstTime, `breath`=:breath  where `group_id`=:groupId and `pos_x`=:posX and `pos_y`=:posY";

		// Parameters go in group_id, pos_x, pos_y order, so getDeleteParam must return its values
		// in exactly that order.
		SQL_DELETE = "delete from `t_u_game_relic_city` where `group_id`= ? and `pos_x`= ? and `pos_y`= ?";

		// Selects by group_id alone, so one key lookup returns the whole grid of a group.
		SQL_SELECT = "select * from `t_u_game_relic_city` where `group_id`=?";

		rowMapper = new RowMapper<GameRelicCity>() {
			@Override
			public GameRelicCity mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameRelicCity obj = new GameRelicCity();
				obj.setGroupId(rs.getInt("group_id"));
				obj.setPosX(rs.getInt("pos_x"));
				obj.setPosY(rs.getInt("pos_y"));
				obj.setCityId(rs.getInt("cityId"));
				obj.setNpcNum(rs.getInt("npc_num"));
				// getTimestamp gives null for a NULL column, whereas the getInt calls here give 0
				// for NULL.
				obj.setNpcReviveTime(rs.getTimestamp("npc_revive_time"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setGuildId(rs.getInt("guild_id"));
				obj.setHangupTime(rs.getTimestamp("hangup_time"));
				obj.setReceiveHangupTime(rs.getTimestamp("receive_hangup_time"));
				obj.setNpcFormations(rs.getString("npc_formations"));
				obj.setOccupyTime(rs.getTimestamp("occupy_time"));
				obj.setOccupyFormations(rs.getString("occupy_formations"));
				obj.setScore(rs.getInt("score"));
				obj.setRewards(rs.getString("rewards"));
				obj.setFirstPlayerId(rs.getInt("first_player_id"));
				obj.setFirstTime(rs.getTimestamp("first_time"));
				// getBoolean reads breath as false when the column is 0 or NULL.
				obj.setBreath(rs.getBoolean("breath"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// One column, matching the single placeholder of SQL_SELECT, so a lookup takes only a
		// group id.
		return new String[] { "group_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "group_id", "pos_x", "pos_y" };
	}

	@Override
	protected Object[] getDeleteParam(GameRelicCity data) {
		return new Object[] { data.getGroupId(), data.getPosX(), data.getPosY() };
	}

	/**
	 * Removes the cities of one group.
	 */
	public void clear(int groupId) {
		// Runs at once, bypassing any write queue. Writes for this group that are still queued
		// could land after it unless the queue is flushed first. groupId is bound as a parameter
		// rather than joined into the SQL text.
		getJdbcTemplate().update("delete from `" + getTableName() + "` where `group_id` = ?", groupId);
	}

}
